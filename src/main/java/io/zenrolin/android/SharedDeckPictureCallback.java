/*
 * Handles the result of the shared-deck picture request. On success it caches the picture entity
 * and shows it, or ends the screen when the provider is unknown. On failure it hides loading, adds
 * a notice for some HTTP errors and always shows the error view.
 */
package io.zenrolin.android;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.fragment.ApiRequestFragment;
import io.zenrolin.android.fragment.ApiRequestListener;
import io.zenrolin.android.fragment.OutdatedAppVersionDialogFragment;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ToastUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SharedDeckPictureCallback implements ApiRequestListener<Picture> {
  final SharedDeckActivity activity;

  SharedDeckPictureCallback(SharedDeckActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(ApiRequestFragment fragment, Picture data,
      Response response) {
    PictureEntity pictureEntity = EntityUtils.toPictureEntity(data, 3);

    // A null provider, or one whose toString() is empty, ends the screen: no entity is cached or
    // shown.
    if (data.provider == null || TextUtils.isEmpty(data.provider.toString())) {
      if (Logger.isLoggableLevel(Log.WARN)) {
        Logger.warn("SharedDeckActivity", "[onSuccess] Received unknown picture provider: %s",
            data.provider);
      }

      ToastUtils.showToast(activity, R.string.shared_deck_error_unknown_provider);
      activity.finish();

      return;
    }

    CachedApiResponseFragment responseFragment = new CachedApiResponseFragment();
    responseFragment.entity = pictureEntity;

    // Cached under the tag that SharedDeckMessageHandler looks up, so a message with what 1 that
    // is handled later can still show the entity.
    activity.getSupportFragmentManager().beginTransaction()
        .add(responseFragment, "api_fragment_cached_api_response")
        .commit();

    // While a message with what 1 is still pending, showing is left to that message's handling.
    // When none is pending, the entity is shown here at once.
    if (!activity.timeoutHandler.hasMessages(1)) {
      activity.showPicture(pictureEntity);
    }
  }

  @Override public void onFailure(ApiRequestFragment fragment, RetrofitError error) {
    activity.hideLoading();

    // 503 and 401 get an extra notice, while any other status gets only the error view below. A
    // 401 that carries API error code 999 shows the outdated-version dialog instead of the 401
    // snackbar.
    if (ZenroLinApiUtils.isHttpErrorCode(error, 503)) {
      Snackbar.make(activity.container, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
    } else if (ZenroLinApiUtils.isHttpErrorCode(error, 401)) {
      if (ZenroLinApiUtils.hasApiErrorCode(error, 999)) {
        new OutdatedAppVersionDialogFragment()
            .show(activity.getSupportFragmentManager(), null);
      } else {
        Snackbar.make(activity.container, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
      }
    }

    activity.showError(activity.getString(R.string.shared_deck_error_loading_picture));
  }
}
