/*
 * Decodes the bundled default wallpaper drawable on a background thread, downsampled toward the
 * size given at construction and decoded as RGB_565.
 */
package io.zenrolin.android.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import io.zenrolin.android.R;
import io.zenrolin.android.util.BitmapUtils;

public class DefaultWallpaperLoadTask extends AsyncTask<Object, Void, Bitmap> {

	/**
	 * Target width and height handed to the sampled decode; the decoded bitmap's actual size is
	 * left to BitmapUtils.
	 */
	protected int width;

	protected int height;

	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadDefaultBitmap(params);
	}

	public DefaultWallpaperLoadTask(int desiredWidth, int desiredHeight) {
		this.width = desiredWidth;
		this.height = desiredHeight;
	}

	protected Bitmap loadDefaultBitmap(Object... params) {
		// params[0] must be a Context; otherwise the IllegalArgumentException is thrown on the
		// background thread inside doInBackground.
		if (params.length < 1 || !(params[0] instanceof Context)) {
			throw new IllegalArgumentException("You must provide 1 argument1 of type Context");
		}
		final Context context = (Context) params[0];
		// memory consumption of 16 bits per pixel
		final Bitmap.Config prefConfig = Bitmap.Config.RGB_565;
		return BitmapUtils.decodeSampledResource(
			context.getResources(),
			R.drawable.default_wallpaper, width, height,
			prefConfig
		);
	}

}
