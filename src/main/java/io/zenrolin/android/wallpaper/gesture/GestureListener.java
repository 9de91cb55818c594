/*
 * Receives a recognised gesture together with the pixel position the detector reports for it.
 */
package io.zenrolin.android.wallpaper.gesture;

public interface GestureListener {

  void onGesture(int posX, int posY);
}
