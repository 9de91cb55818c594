package io.zenrolin.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class WallpaperLoadTask extends BitmapLoadTask {

	final WallpaperView view;

	WallpaperLoadTask(WallpaperView view, String path, int width, int height) {
		super(path, width, height);
		this.view = view;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The raw AsyncTask passes an Object; here it is either the Bitmap from loadThumbnail or
		// null.
		onBitmapLoaded((Bitmap) result);
	}

	/**
	 * Called on the main thread when the operation is finished.
	 *
	 * @param result The result of the operation computed in {@link #doInBackground}.
	 */
	protected void onBitmapLoaded(Bitmap result) {
		super.onPostExecute(result);
		// A null result, meaning the picture is not cached, falls back to the default wallpaper.
		if (result == null) {
			view.setDefaultWallpaper();
		} else {
			view.setWallpaper(new BitmapDrawable(view.getResources(), result));
		}
	}
}
