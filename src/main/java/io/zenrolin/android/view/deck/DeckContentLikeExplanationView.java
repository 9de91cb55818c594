/*
 * Shows the users who liked a picture: up to two avatars and a sentence naming up to two likers
 * plus a count of the rest. setExplanation takes the first two activities whose user has a name
 * and loads their avatars. It then picks one of the like-explanation strings based on how many
 * names were found and how many activities remain. A null explanation or activity list leaves the
 * view unchanged, and an empty text hides the title while keeping its space.
 */
package io.zenrolin.android.view.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Picture.LikeExplanation;
import io.zenrolin.android.api.Picture.LikeExplanation.LikeActivity;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;
import io.zenrolin.android.view.AvatarView.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows which users liked the picture.
 */
public class DeckContentLikeExplanationView extends FrameLayout {

    /**
     * Two avatar slots, matching the two-name limit in setExplanation.
     */
    private AvatarView[] avatars = new AvatarView[2];
    private TextView title;

    public DeckContentLikeExplanationView(Context context) {
        super(context);
        init();
    }

    public DeckContentLikeExplanationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeckContentLikeExplanationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeckContentLikeExplanationView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_deck_content_like_explanation, this, true);

        avatars[0] = (AvatarView) findViewById(R.id.avatar1);
        avatars[1] = (AvatarView) findViewById(R.id.avatar2);
        title = (TextView) findViewById(R.id.title);
    }

    public void setExplanation(LikeExplanation explanation) {
        if (explanation == null || explanation.activities == null) {
            return;
        }

        List<String> profileImages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0, size = explanation.activities.size(); i < size; i++) {
            LikeActivity activity = explanation.activities.get(i);

            // Activities whose user has an empty name are skipped here but still counted in
            // remainingUsers.
            if (!TextUtils.isEmpty(activity.user.name) && names.size() < 2) {
                names.add(activity.user.name);

                profileImages.add(AvatarUrls.getProfilePictureUrl(
                        activity.user.main_provider,
                        activity.user.profile_picture));
            }
        }

        // At most two entries are ever added, so both lists fit in avatars; slots without an
        // entry are hidden.
        for (int i = 0, size = profileImages.size(); i < avatars.length; i++) {
            if (i < size) {
                // Load avatar image
                avatars[i].setVisibility(VISIBLE);
                avatars[i].loadImage(Type.USER, profileImages.get(i), names.get(i));
            } else {
                avatars[i].setVisibility(INVISIBLE);
            }
        }

        // Activities are not merged by user, so the same user listed twice counts twice. For
        // example, five activities with two named users gives remainingUsers of 3.
        int remainingUsers = explanation.activities.size() - names.size();

        StringBuilder explanationText = new StringBuilder();
        // No names and no remaining users leaves the text empty, which hides the title below.
        if (names.size() < 1) {
            if (remainingUsers < 1) {
                // Don't add anything to explanation text
            } else {
                explanationText.append(getResources().getQuantityString(
                        R.plurals.deck_view_like_explanation_by_x_followings,
                        remainingUsers,
                        remainingUsers));
            }
        } else {
            if (remainingUsers < 1) {
                if (names.size() < 2) {
                    explanationText.append(getResources().getString(
                            R.string.deck_view_like_explanation_by_single_name,
                            names.get(0)));
                } else {
                    explanationText.append(getResources().getString(
                            R.string.deck_view_like_explanation_by_two_names,
                            names.get(0),
                            names.get(1)));
                }
            } else {
                if (names.size() < 2) {
                    explanationText.append(getResources().getString(
                            R.string.deck_view_like_explanation_by_single_name_and_more,
                            names.get(0),
                            remainingUsers));
                } else {
                    explanationText.append(getResources().getString(
                            R.string.deck_view_like_explanation_by_two_names_and_more,
                            names.get(0),
                            names.get(1),
                            remainingUsers));
                }
            }
        }

        // If there was no explanation text, hide explanation views
        if (TextUtils.isEmpty(explanationText)) {
            // Hide views but persist their space in the parent view so alignment does not break
            title.setVisibility(INVISIBLE);
        }
        // If there is explanation text, attempt to fill in explanation view with data
        else {
            // Shows the title again, since an earlier call with no text may have made it
            // INVISIBLE.
            ViewUtils.show(title);
            title.setText(explanationText);
        }
    }
}
