/*
 * A FrameLayout row that inflates R.layout.view_taggable_friend_list_item into itself from every
 * constructor and caches its avatar and name views. No method here fills those views.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;

public class TaggableFriendListItemView extends FrameLayout {

    private AvatarView avatar;
    private TextView name;

    public TaggableFriendListItemView(Context context) {
        super(context);

        init();
    }

    public TaggableFriendListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TaggableFriendListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TaggableFriendListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // Attaching to this during inflation makes the layout's contents children of this frame,
        // which the findViewById calls then search.
        LayoutInflater.from(getContext()).inflate(R.layout.view_taggable_friend_list_item, this, true);

        avatar = (AvatarView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
    }
}
