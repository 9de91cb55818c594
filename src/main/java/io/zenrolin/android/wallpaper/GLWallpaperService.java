package io.zenrolin.android.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Base of a wallpaper service whose engines draw with OpenGL ES 2 (see {@link GLWallpaperEngine}).
 * Subclasses create their engine in onCreateEngine.
 */
public abstract class GLWallpaperService extends WallpaperService {
}
