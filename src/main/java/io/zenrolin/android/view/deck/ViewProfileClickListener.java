/*
 * Opens ProfileActivity for the user behind the first like in the owner's like explanation,
 * passing that user's id as an extra.
 */
package io.zenrolin.android.view.deck;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.api.Picture;

class ViewProfileClickListener implements View.OnClickListener {
    final AbstractDeckContent owner;

    ViewProfileClickListener(AbstractDeckContent view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        // Reads index 0, so the activities list must be non-empty when the click happens.
        Picture.LikeExplanation.LikeActivity firstLike = owner.explanation.likeExplanation.activities.get(0);
        Intent intent = new Intent(owner.context, ProfileActivity.class);
        intent.putExtra("io.zenrolin.android.extra.USER_ID", firstLike.user._id);

        // Outside preview the activity starts in a new task, and the content is dismissed before
        // the activity starts.
        if (!owner.isPreview) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.dismiss();
        }

        owner.context.startActivity(intent);
    }
}
