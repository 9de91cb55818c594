/*
 * Resets its detector when the delayed message 1 arrives, which ends the double-tap window; any
 * other message code throws.
 */
package io.zenrolin.android.wallpaper.gesture;

import android.os.Handler;
import android.os.Message;

class DoubleTapHandler extends Handler {

  final DoubleTapDetector detector;

  /**
   * Uses the implicit Handler constructor, so messages arrive on the looper of the thread that
   * created the detector.
   */
  DoubleTapHandler(DoubleTapDetector detector) {
    this.detector = detector;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        this.detector.reset();
        break;
      default:
        throw new IllegalStateException("Unknown message " + msg);
    }

  }

}
