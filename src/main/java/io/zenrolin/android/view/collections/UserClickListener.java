package io.zenrolin.android.view.collections;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.zenrolin.android.ProfileActivity;

/**
 * Opens the profile of the collection's owner when the header avatar is tapped.
 */
class UserClickListener implements View.OnClickListener {

    private final String userId;

    UserClickListener(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("io.zenrolin.android.extra.USER_ID", userId);
        context.startActivity(intent);
    }
}
