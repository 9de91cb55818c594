/*
 * Loads the default wallpaper through DefaultWallpaperLoadTask in the background, shrinks it to
 * the requested width and height, and shows it on the WallpaperView.
 */
package io.zenrolin.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

import io.zenrolin.android.wallpaper.DefaultWallpaperLoadTask;

class WallpaperThumbnailTask extends DefaultWallpaperLoadTask {

	final WallpaperView view;

	WallpaperThumbnailTask(WallpaperView view, int width, int height) {
		super(width, height);
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadDefaultBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapLoaded(result);
	}

	@Override
	protected Bitmap loadDefaultBitmap(Object... params) {
		Bitmap bitmap = super.loadDefaultBitmap(params);
		if(bitmap == null) {
			return null;
		}
		// extractThumbnail scales and center-crops to exactly the width and height passed to the
		// superclass constructor.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/**
	 * Called on the main thread when the operation is finished.
	 *
	 * @param result The result of the operation computed in {@link #doInBackground}.
	 */
	protected void onBitmapLoaded(Bitmap result) {
		super.onPostExecute(result);
		// A null result leaves the view's current wallpaper unchanged.
		if (result != null) {
			view.setWallpaper(new BitmapDrawable(view.getResources(), result));
		}
	}
}
