/*
 * When the animation ends, finishes CatwalkActivity and opens SignInOrSignUpActivity. Because the
 * catwalk screen is finished, Back from sign-in does not return to it.
 */
package io.zenrolin.android;

import android.animation.Animator;
import android.content.Intent;

import io.zenrolin.android.util.AnimationEndAdapter;

class CatwalkAnimationEndListener extends AnimationEndAdapter {

    final CatwalkActivity activity;

    CatwalkAnimationEndListener(CatwalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        activity.finish();
        activity.startActivity(new Intent(activity, SignInOrSignUpActivity.class));
    }
}
