/*
 * Handles messages whose what is 1 by showing the picture cached in the CachedApiResponseFragment
 * with the api_fragment_cached_api_response tag. If no response has been cached yet, nothing is
 * shown. Other messages are ignored.
 */
package io.zenrolin.android;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;

class SharedDeckMessageHandler extends Handler {
  final SharedDeckActivity activity;

  SharedDeckMessageHandler(SharedDeckActivity activity) {
    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        FragmentManager fm = activity.getSupportFragmentManager();

        CachedApiResponseFragment responseFragment =
            (CachedApiResponseFragment) fm.findFragmentByTag("api_fragment_cached_api_response");
        // Null until SharedDeckPictureCallback has added the fragment under this tag.
        if (responseFragment != null) {
          activity.showPicture(responseFragment.entity);
        }

        break;
    }
  }
}
