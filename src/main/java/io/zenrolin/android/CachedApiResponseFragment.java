package io.zenrolin.android;

import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.fragment.RetainedFragment;

/**
 * A retained fragment holding the {@link PictureEntity} of a loaded API response.
 *
 * @see io.zenrolin.android.fragment.RetainedFragment
 */
public class CachedApiResponseFragment extends RetainedFragment {
  /**
   * Set before the fragment is added, then read back by tag in SharedDeckMessageHandler.
   */
  public PictureEntity entity;
}
