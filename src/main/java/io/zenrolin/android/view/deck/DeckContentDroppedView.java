/*
 * Summarises who dropped a picture: up to two avatars, and a title naming up to two droppers plus
 * a count of the rest. When any drop carries a message, it also shows the newest message with a
 * relative timestamp. setDrops first removes repeat droppers by user id and then picks the first
 * two named users for the avatars and title. It then scans the original list again for drops with
 * messages and keeps them in the package-visible drops field. A null list leaves every child view
 * as it was.
 */
package io.zenrolin.android.view.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;
import io.zenrolin.android.view.AvatarView.Type;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the users that have dropped the picture. Also shows the last message, if any,
 * that was part of a drop.
 */
public class DeckContentDroppedView extends FrameLayout {

    /**
     * Two avatar slots; the naming loop stops at two names, so neither list ever grows past this
     * array.
     */
    private AvatarView[] avatarViews = new AvatarView[2];
    private View titleAndMessageContainer;
    private TextView titleView;
    private TextView lastMessageView;
    private TextView lastMessageCreatedView;
    private Button seeAllMessagesButton;

    /**
     * Holds the drops that carry a message, refilled by each setDrops call that produces a title.
     * The local list of the same name inside setDrops is a separate object.
     */
    List<DropEntity> drops = new ArrayList<>();

    /**
     * Built during field initialisation with a reference to this view, before init runs and
     * attaches it to the see-all button.
     */
    private OnClickListener seeAllClickListener = new SeeAllMessagesClickListener(this);

    public DeckContentDroppedView(Context context) {
        super(context);
        init();
    }

    public DeckContentDroppedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeckContentDroppedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeckContentDroppedView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_deck_content_dropped, this, true);

        avatarViews[0] = (AvatarView) findViewById(R.id.avatar1);
        avatarViews[1] = (AvatarView) findViewById(R.id.avatar2);
        titleAndMessageContainer = findViewById(R.id.title_and_last_message_container);
        titleView = (TextView) findViewById(R.id.title);
        lastMessageView = (TextView) findViewById(R.id.last_message);
        lastMessageCreatedView = (TextView) findViewById(R.id.last_message_created);
        seeAllMessagesButton = (Button) findViewById(R.id.see_all_messages);
        seeAllMessagesButton.setOnClickListener(seeAllClickListener);
    }

    /**
     * Sets the drops of the picture to show.
     */
    public void setDrops(List<DropEntity> listDropEntity) {
        if (listDropEntity == null) {
            return;
        }

        // Removes repeat users by fromId and keeps each user's first drop in list order. For
        // example, drops from A, B, A keep the first A and B, which gives two users.
        List<DropEntity> drops = new ArrayList<>();
        for (int i = 0, size = listDropEntity.size(); i < size; i++) {
            DropEntity next = listDropEntity.get(i);

            if (!containsUserId(drops, next.fromId)) {
                drops.add(next);
            }
        }

        List<String> profileImages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0, size = drops.size(); i < size; i++) {
            DropEntity dropEntity = drops.get(i);

            // Drops with no name are skipped for avatars and names but are still counted in
            // remainingUsers below; only the first two named users are kept.
            if (!TextUtils.isEmpty(dropEntity.fromName) && names.size() < 2) {
                names.add(dropEntity.fromName);

                profileImages.add(AvatarUrls.getProfilePictureUrl(
                        dropEntity.fromMainProvider,
                        dropEntity.fromProfilePicture));
            }
        }

        // profileImages and names grow together, so index i refers to the same user in both and
        // stays below avatarViews.length; slots without an entry are hidden.
        for (int i = 0, size = profileImages.size(); i < avatarViews.length; i++) {
            if (i < size) {
                // Load avatar image
                avatarViews[i].setVisibility(VISIBLE);
                avatarViews[i].loadImage(Type.USER, profileImages.get(i), names.get(i));
            } else {
                avatarViews[i].setVisibility(INVISIBLE);
            }
        }

        // Unnamed and extra users make up the "and more" count. For example, four distinct
        // droppers of whom three have names gives two names and remainingUsers of 2.
        int remainingUsers = drops.size() - names.size();

        StringBuilder title = new StringBuilder();
        // The title is chosen from names.size() (0, 1 or 2) and whether any users remain. With no
        // names and no remaining users the title stays empty.
        if (names.size() < 1) {
            if (remainingUsers < 1) {
                // Don't add anything to title
            } else {
                title.append(getResources().getQuantityString(
                        R.plurals.deck_view_dropped_by_x_followings,
                        remainingUsers,
                        remainingUsers));
            }
        } else {
            if (remainingUsers < 1) {
                if (names.size() < 2) {
                    title.append(getResources().getString(
                            R.string.deck_view_dropped_by_single_name,
                            names.get(0)));
                } else {
                    title.append(getResources().getString(
                            R.string.deck_view_dropped_by_two_names,
                            names.get(0),
                            names.get(1)));
                }
            } else {
                if (names.size() < 2) {
                    title.append(getResources().getString(
                            R.string.deck_view_dropped_by_single_name_and_more,
                            names.get(0),
                            remainingUsers));
                } else {
                    title.append(getResources().getString(
                            R.string.deck_view_dropped_by_two_names_and_more,
                            names.get(0),
                            names.get(1),
                            remainingUsers));
                }
            }
        }

        // If there was no title, hide drop views
        if (TextUtils.isEmpty(title)) {
            // Hide views but persist their space in the parent view so alignment does not break
            titleView.setVisibility(INVISIBLE);
        }
        // If there is a title, attempt to fill in drop view with data
        else {
            // The message scan walks the original listDropEntity, not the list with repeat users
            // removed, so several messages from the same user all count.
            this.drops.clear();
            for (int i = 0, size = listDropEntity.size(); i < size; i++) {
                DropEntity drop = listDropEntity.get(i);
                if (!TextUtils.isEmpty(drop.message)) {
                    this.drops.add(drop);
                }
            }

            // With no messages, the title just ends with a period, and the message views and the
            // see-all button are hidden.
            if (this.drops.isEmpty()) {
                title.append(".");
                ViewUtils.hide(lastMessageView);
                ViewUtils.hide(lastMessageCreatedView);
                ViewUtils.hide(seeAllMessagesButton);
            } else {
                // latestDrop needs a non-empty list, which this branch guarantees.
                DropEntity lastDrop = latestDrop(this.drops);
                lastMessageView.setText(lastDrop.message);
                // Relative time measured against the current time, with a minimum resolution of
                // one minute.
                CharSequence created = DateUtils.getRelativeTimeSpanString(
                        lastDrop.created.getTime(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS);
                lastMessageCreatedView.setText(created);
                ViewUtils.show(lastMessageView);
                ViewUtils.show(lastMessageCreatedView);

                // One named dropper together with exactly one message gets the short "dropped and
                // wrote" suffix. Otherwise the suffix names the writer of the newest message, or
                // "someone" when that writer has no name.
                if (names.size() == 1 && this.drops.size() == 1) {
                    title.append(" ").append(getContext().getString(R.string.deck_view_dropped_and_wrote));
                } else {
                    String name = TextUtils.isEmpty(lastDrop.fromName) ?
                            getContext().getString(R.string.someone) : lastDrop.fromName;
                    title.append(" ").append(getContext().getString(R.string.deck_view_dropped_and_x_wrote, name));
                }

                // The see-all button is shown only for two or more messages, and in that case the
                // container's bottom margin is set to zero.
                if (this.drops.size() > 1) {
                    ViewUtils.show(seeAllMessagesButton);
                    ((ViewGroup.MarginLayoutParams) titleAndMessageContainer.getLayoutParams()).bottomMargin = 0;
                }
                else {
                    ViewUtils.hide(seeAllMessagesButton);
                }
            }

            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Linear scan that compares each stored drop's fromId with userId using equals.
     */
    private static boolean containsUserId(List<DropEntity> drops, String userId) {
        for (int i = 0, size = drops.size(); i < size; i++) {
            DropEntity item = drops.get(i);
            if (item.fromId.equals(userId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the drop with the latest created date; the list must be non-empty. On a tie the
     * earlier entry wins, because after is a strict comparison.
     */
    private static DropEntity latestDrop(List<DropEntity> drops) {
        DropEntity latest = drops.get(0);
        for (int i = 1, size = drops.size(); i < size; i++) {
            DropEntity next = drops.get(i);
            latest = next.created.after(latest.created) ? drops.get(i) : latest;
        }

        return latest;
    }
}
