package io.zenrolin.android.util;

import android.animation.AnimatorListenerAdapter;

/**
 * Base for animator listeners that act when an animation ends; every callback is a no-op until
 * overridden.
 */
public abstract class AnimationEndAdapter extends AnimatorListenerAdapter {
}
