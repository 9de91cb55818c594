/*
 * Renders a feed card saying that users subscribed to a collection. The collection's colours tint
 * the card, up to two named subscribers appear as avatars and in a sentence, a numbered circle
 * counts the rest, and the collection picture fills the hero image. Every constructor runs
 * initClickListener, which inflates the layout and caches the child views that bindValues fills
 * from a NewCollectionSubscribersFeedItem. The hero picture is chosen by view size, so onLayout
 * records the first layout, and bindValues either loads the picture at once or registers a
 * ValuesBinder as a layout-change listener.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.PlaceholderProvider;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class NewCollectionSubscribersFeedItemView extends BaseFeedItemView
{
    private ImageView heroImage;
    private ViewGroup contentContainer;
    /**
     * Fixed at two slots; the avatar loops in bindValues take their bounds from avatars.length,
     * and the name loop also stops at two names.
     */
    private AvatarView[] avatars = new AvatarView[2];
    private ImageView moreAvatar;
    private TextView activityText;

    /**
     * Stays false until the first onLayout, while heroImage still reports a width and height of
     * zero; bindValues reads it to decide whether loadHero can choose a picture size yet.
     */
    private boolean laidOut;

    public NewCollectionSubscribersFeedItemView(Context context)
    {
        super(context);

        initClickListener();
    }

    public NewCollectionSubscribersFeedItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initClickListener();
    }

    public NewCollectionSubscribersFeedItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initClickListener();
    }

    /**
     * Besides setting the pressed-state foreground and clickability, this inflates the layout into
     * this view and caches every child view; bindValues needs these fields set.
     */
    private void initClickListener()
    {
        int[] attr = new int[] { android.R.attr.selectableItemBackground };
        TypedArray ta = getContext().obtainStyledAttributes(attr);

        Drawable selectableItemBackground = ta.getDrawable(0);
        ta.recycle();

        setForeground(selectableItemBackground);
        setClickable(true);

        LayoutInflater.from(getContext()).inflate(R.layout.view_new_collection_subscribers_feed_item, this, true);

        heroImage = (ImageView)findViewById(R.id.hero);
        contentContainer = (ViewGroup)findViewById(R.id.content_container);
        avatars[0] = (AvatarView)findViewById(R.id.avatar1);
        avatars[1] = (AvatarView)findViewById(R.id.avatar2);
        moreAvatar = (ImageView)findViewById(R.id.more_avatar);
        activityText = (TextView)findViewById(R.id.activity);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        laidOut = true;
    }

    /**
     * A null item does nothing; an item with no subscriptions only logs a warning and touches no
     * view.
     */
    public void bindValues(NewCollectionSubscribersFeedItem item)
    {
        if (item != null)
        {
            if (item.subscriptions != null && item.subscriptions.size() >= 1)
            {
                List<Feed.UserActivity> subscriptions = item.subscriptions;

                heroImage.setBackgroundColor(item.collection.color.getBodyAsInt());
                contentContainer.setBackgroundColor(item.collection.color.getBodyAsInt());
                activityText.setTextColor(item.collection.color.getTextAsInt());

                List<String> usersPictures = new ArrayList<>();
                List<String> subscriberNames = new ArrayList<>();

                for (int i = 0, n = subscriptions.size(); i < n; i++)
                {
                    Feed.UserActivity subscription = subscriptions.get(i);

                    // Subscribers with an empty name are skipped, so neither their name nor their
                    // picture is used. The loop walks the whole list but adds nothing after two
                    // names, and usersPictures and subscriberNames grow together, so index i
                    // matches in both.
                    if (!TextUtils.isEmpty(subscription.user.name))
                    {
                        // Keep at most two named subscribers
                        if (subscriberNames.size() < 2)
                        {
                            subscriberNames.add(subscription.user.name);
                            usersPictures.add(AvatarUrls.getProfilePictureUrl(subscription.user.main_provider, subscription.user.profile_picture));
                        }
                    }
                }

                // Reset everything to make 'hidden' layout calculations easier
                for (int i = 0; i < avatars.length; i++)
                {
                    // Without this, a recycled card first bound with two names and then with one
                    // would keep showing the second avatar.
                    avatars[i].setVisibility(View.GONE);
                }

                for (int i = 0, n = Math.min(subscriberNames.size(), avatars.length); i < n; i++)
                {
                    avatars[i].setVisibility(View.VISIBLE);
                    avatars[i].loadImage(AvatarView.Type.USER, usersPictures.get(i), subscriberNames.get(i));
                }

                // Subscribers without a shown avatar. For example, noSubscribers of 5 with two
                // named users gives 3, drawn in the numbered circle; 2 with two names gives 0 and
                // hides it. A negative result is treated like zero.
                int diff = item.noSubscribers - subscriberNames.size();

                if (diff > 0)
                {
                    ViewUtils.show(moreAvatar);

                    ViewGroup.LayoutParams params = moreAvatar.getLayoutParams();

                    moreAvatar.setImageBitmap(PlaceholderProvider.getInstance().getNumberPlaceholder(PlaceholderProvider.Type.CIRCULAR, diff,
                            params.width, params.height, item.collection.color.getTextAsInt(), item.collection.color.getBodyAsInt()));
                }
                else
                {
                    ViewUtils.hide(moreAvatar);
                }

                SpannableStringBuilder sb = new SpannableStringBuilder();

                // With no names and a diff of at least 1, the plural count string is used. With
                // names and a diff below 1, the single-name or two-name string is used. With names
                // and a diff of 1 or more, the "and more" variants also take diff. No names and no
                // diff leave the builder empty, which hides the text.
                if (subscriberNames.size() < 1)
                {
                    if (diff >= 1)
                    {
                        sb.append(getResources().getQuantityString(R.plurals.feed_activity_started_following_by_x_followings, diff, diff));
                    }
                }
                else
                {
                    if (diff < 1)
                    {
                        if (subscriberNames.size() < 2)
                        {
                            sb.append(getResources().getString(R.string.feed_activity_started_following_by_single_name, subscriberNames.get(0)));
                        }
                        else
                        {
                            sb.append(getResources().getString(R.string.feed_activity_started_following_by_two_names, subscriberNames.get(0),
                                    subscriberNames.get(1)));
                        }
                    }
                    else
                    {
                        if (subscriberNames.size() < 2)
                        {
                            sb.append(getResources().getString(R.string.feed_activity_started_following_by_single_name_and_more, subscriberNames.get(0),
                                    diff));
                        }
                        else
                        {
                            sb.append(getResources().getString(R.string.feed_activity_started_following_by_two_names_and_more, subscriberNames.get(0),
                                    subscriberNames.get(1), diff));
                        }
                    }
                }

                if (TextUtils.isEmpty(sb))
                {
                    ViewUtils.hide(activityText);
                }
                else
                {
                    // The span must cover only the name, not the space, so start is counted back
                    // from the end. A 12-character sentence plus " " and a 5-character name gives
                    // length 18, start 13 and end 18.
                    sb.append(" ").append(item.collection.name);

                    int start = sb.length() - item.collection.name.length();
                    int end = sb.length();
                    sb.setSpan(new ForegroundColorSpan(item.collection.color.getTitleAsInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new RelativeSizeSpan(1.1f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ViewUtils.show(activityText);
                    activityText.setText(sb);
                }

                // getWidth and getHeight return 0 before layout, and loadHero passes them to
                // SourceSelector to pick a source.
                if (laidOut)
                {
                    loadHero(item.collection.picture.sources);
                }
                else
                {
                    addOnLayoutChangeListener(new ValuesBinder(this, item));
                }
            }
            else
            {
                if (Logger.isLoggableLevel(Log.WARN))
                {
                    Logger.warn("NewCollectionSubscribersFeedItemView", "[bindValues] empty subscriptions");
                }
            }
        }
    }

    /**
     * Picks the source closest to heroImage's current size and loads it centre-cropped with Glide;
     * when no source is picked, the bitmap is cleared.
     */
    private void loadHero(List<? extends Source> sources)
    {
        Source pictureSrc = SourceSelector.pickSourceClosest(sources, heroImage.getWidth(),
                heroImage.getHeight(), false);

        if (pictureSrc != null)
        {
            com.bumptech.glide.Glide.with(getContext()).load(pictureSrc.getUrl()).centerCrop().into(heroImage);
        }
        else
        {
            heroImage.setImageBitmap(null);
        }
    }
}
