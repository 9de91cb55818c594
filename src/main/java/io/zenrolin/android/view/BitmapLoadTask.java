package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.wallpaper.WallpaperController;

/**
 * Loads a cached picture off the main thread and shrinks it. Execute it with a Context as the
 * first parameter.
 */
class BitmapLoadTask extends AsyncTask {

	private String path;
	private int width;
	private int height;

	@Override
	protected Object doInBackground(Object[] params) {
		Bitmap bitmap = loadThumbnail(params);
		return bitmap;
	}

	public BitmapLoadTask(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns a thumbnail of the cached picture at the path, or null if it is not cached.
	 * The first parameter must be a Context.
	 */
	protected Bitmap loadThumbnail(Object... params) {
		// Empty params throw here; a first parameter that is not a Context fails the cast below.
		if (params.length < 1) {
			throw new IllegalArgumentException("You must provide 1 argument of type Context");
		}
		Context context = (Context) params[0];
		WallpaperController controller = ZenroLinApplication.getInstance(context).getBitmapCache();
		Bitmap result = null;
		if (controller.hasPicture(path)) {
			result = controller.getBitmap(path);
			// extractThumbnail center-crops to exactly width by height.
			result = ThumbnailUtils.extractThumbnail(result, width, height);
		}
		return result;
	}
}
