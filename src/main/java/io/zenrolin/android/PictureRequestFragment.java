/*
 * Sends one picture request for the stored id, choosing between the signed-in endpoint and the
 * public picture endpoint. The base fragment supplies the api and the callback that execute works
 * with.
 */
package io.zenrolin.android;

import android.annotation.SuppressLint;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.fragment.ApiRequestFragment;

import retrofit.Callback;

/**
 * A {@link io.zenrolin.android.fragment.ApiRequestFragment} implementation which requests a
 * {@link Picture} from ZenroLin API.
 *
 * @see io.zenrolin.android.fragment.ApiRequestFragment
 * @see io.zenrolin.android.fragment.ApiRequestListener
 */
public class PictureRequestFragment extends ApiRequestFragment<Picture> {
  private String pictureId;
  private boolean authenticated;

  /**
   * Public no-argument constructor that the framework uses when it recreates the fragment. In that
   * case pictureId and authenticated keep their default values.
   */
  public PictureRequestFragment() {
    // No-op.
  }

  @SuppressLint("ValidFragment")
  public PictureRequestFragment(ZenroLinApi api, String apiKey, String pictureId,
      boolean authenticated) {
    super(api, apiKey);
    this.pictureId = pictureId;
    this.authenticated = authenticated;
  }

  /**
   * true selects getPicture and false selects getPublicPicture. Both receive the same callback.
   */
  @Override protected void execute(ZenroLinApi api, Callback<Picture> callback) {
    if (authenticated) {
      api.getPicture(pictureId, callback);
    } else {
      api.getPublicPicture(pictureId, callback);
    }
  }
}
