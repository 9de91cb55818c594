/*
 * A list row inflated from a layout, showing an avatar, a name, an optional identity badge and a
 * check icon. It binds either a UserNode or a TaggableFriend. It implements Checkable by keeping
 * no flag of its own: the check icon's visibility is the checked state.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.api.facebook.TaggableFriend;
import io.zenrolin.android.util.ViewUtils;

/**
 * Checkable single-line list item showing a user or a friend.
 */
public class CheckableSingleLineUserListItemView extends FrameLayout implements Checkable {
    private AvatarView avatar;
    private ImageView identityBadge;
    private TextView name;
    private ImageView checkIcon;

    public CheckableSingleLineUserListItemView(Context context) {
        super(context);
        init();
    }

    public CheckableSingleLineUserListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckableSingleLineUserListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableSingleLineUserListItemView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_checkable_single_line_user_list_item, this, true);

        avatar = (AvatarView) findViewById(R.id.avatar);
        identityBadge = (ImageView) findViewById(R.id.identity_provider_badge);
        name = (TextView) findViewById(R.id.name);
        checkIcon = (ImageView) findViewById(R.id.check);
    }

    /**
     * Passing a null node leads to friend.name being read on a null friend, so callers must supply
     * a node.
     */
    public void bindUser(UserNode node, boolean badge) {
        bind(node, null, badge);
    }

    public void bindFriend(TaggableFriend friend, boolean badge) {
        bind(null, friend, badge);
    }

    private void bind(UserNode node, TaggableFriend friend, boolean badge) {
        // A non-null node wins over the friend. If both are null, reading friend.name throws a
        // NullPointerException.
        if (node != null) {
            avatar.setUserNode(node);
            name.setText(node.name);
        } else {
            avatar.setFriend(friend);
            name.setText(friend.name);
        }

        // The badge is set on every bind, so a reused row does not keep the previous row's badge.
        if (badge) {
            ViewUtils.show(identityBadge);
        } else {
            ViewUtils.hide(identityBadge);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Showing or hiding the icon is the only record of the state. Anything else that changes
        // the icon's visibility also changes isChecked.
        if (checked) {
            ViewUtils.show(checkIcon);
        } else {
            ViewUtils.hide(checkIcon);
        }
    }

    @Override
    public boolean isChecked() {
        // Reports whatever ViewUtils.isVisible returns for the check icon.
        return ViewUtils.isVisible(checkIcon);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
