/*
 * A horizontal row showing a user's avatar, name and follow button, inflated from a layout
 * resource into itself. Each constructor inflates through inflateLayout and then looks up the
 * avatar, name and follow views by id. A subclass that overrides inflateLayout must therefore
 * supply views with those ids. bind fills the row for one user and is marked @CallSuper, so
 * overriding subclasses are expected to call this version.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.util.AccountHelper;

public class SingleLineUserListItemView extends LinearLayout {

    private AvatarView avatar;
    private TextView nameView;
    private FollowUnfollowUserButton followButton;

    public SingleLineUserListItemView(Context context) {
        super(context);

        initViews();
    }

    public SingleLineUserListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleLineUserListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleLineUserListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflateLayout();

        avatar = (AvatarView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        followButton = (FollowUnfollowUserButton) findViewById(R.id.follow_unfollow_user);
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_line_user_list_item, this, true);
    }

    @CallSuper
    public void bind(UserNode user, int cardType) {
        // A null user leaves the row showing whatever it had before.
        if (user != null) {

            avatar.setUserNode(user);

            // Set information
            if (user.you_follow != null && !AccountHelper.isCurrentUser(getContext(), user._id)) {
                String name = TextUtils.isEmpty(user.name) ? getResources().getString(R.string.someone) : user.name;
                nameView.setText(name);
                // Card types 0 and 1 show the follow button bound to the user id and follow state,
                // and 1 also refreshes its colour. Type 2 hides the button, and any other value
                // leaves its visibility as it was.
                switch (cardType) {
                    case 0:
                        followButton.setVisibility(VISIBLE);
                        followButton.bind(user._id, user.you_follow);
                        break;
                    case 1:
                        followButton.setVisibility(VISIBLE);
                        followButton.bind(user._id, user.you_follow);
                        followButton.refreshColor();
                        break;
                    case 2:
                        followButton.setVisibility(GONE);
                        break;
                }
            } else {
                nameView.setText(getResources().getString(R.string.me));
                followButton.setVisibility(GONE);
            }
        }
    }
}
