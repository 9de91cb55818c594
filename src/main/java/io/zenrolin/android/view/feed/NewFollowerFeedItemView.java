/*
 * Renders a feed card saying a user followed you. The constructors inflate the layout and cache
 * the avatar and text views, and bindValues fills them from the first follow in a
 * NewFollowersFeedItem.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.view.AvatarView;

public class NewFollowerFeedItemView extends BaseFeedItemView
{
    private AvatarView avatarView;
    private TextView textView;

    public NewFollowerFeedItemView(Context context)
    {
        super(context);

        initClickListener();
    }

    public NewFollowerFeedItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initClickListener();
    }

    public NewFollowerFeedItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initClickListener();
    }

    /**
     * Sets the system pressed-state foreground, makes the card clickable, inflates the layout into
     * this view and caches both child views; every constructor calls it before any binding can
     * happen.
     */
    private void initClickListener()
    {
        int[] attr = new int[] { android.R.attr.selectableItemBackground };
        TypedArray ta = getContext().obtainStyledAttributes(attr);

        Drawable selectableItemBackground = ta.getDrawable(0);
        ta.recycle();

        setForeground(selectableItemBackground);
        setClickable(true);

        LayoutInflater.from(getContext()).inflate(R.layout.view_new_follower_feed_item, this, true);

        avatarView = (AvatarView)findViewById(R.id.avatar);
        textView = (TextView)findViewById(R.id.text);
    }

    /**
     * Only the first entry of activity.follows is shown. A null item, a null activity or follows
     * list, or an empty list leaves both views unchanged; user.name is passed to the string as a
     * format argument.
     */
    public void bindValues(NewFollowersFeedItem item)
    {
        if (item != null)
        {
            if (item.activity != null && item.activity.follows != null)
            {
                if (item.activity.follows.size() >= 1)
                {
                    UserNode user = item.activity.follows.get(0).user;

                    avatarView.setUserNode(user);
                    textView.setText(getContext().getString(R.string.feed_x_has_followed_you, user.name));
                }
            }
        }
    }
}
