/*
 * Created by FailingModelLoader for each model. loadData delegates to openStream, which throws an
 * IOException without a message, and getId returns the model string as Glide's cache id.
 */
package io.zenrolin.android.util;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;

// Data fetcher whose load always fails.
class FailingDataFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream> {
    final FailingModelLoader loader;

    final String model;

    FailingDataFetcher(FailingModelLoader loader, String model) {
        this.loader = loader;
        this.model = model;
    }

    public InputStream openStream(Priority priority)
            throws IOException {
        throw new IOException();
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public String getId() {
        return model;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        return openStream(priority);
    }
}
