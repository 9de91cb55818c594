/*
 * Stream loader for string models whose fetchers always throw, ignoring the requested width and
 * height.
 */
package io.zenrolin.android.util;

import java.io.InputStream;

public class FailingModelLoader implements com.bumptech.glide.load.model.stream.StreamModelLoader<String> {

    @Override
    public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new FailingDataFetcher(this, model);
    }
}
