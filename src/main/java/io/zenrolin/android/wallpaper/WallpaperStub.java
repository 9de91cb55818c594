/*
 * Declares an empty package-private class with no members or behaviour.
 */
package io.zenrolin.android.wallpaper;

class WallpaperStub {

}
