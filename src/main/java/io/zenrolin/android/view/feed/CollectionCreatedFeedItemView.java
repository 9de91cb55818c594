/*
 * Card view for a collection-creation feed item: construction adds a ripple foreground, inflates
 * its layout into itself and caches the child views; bindItem then colors and fills them from the
 * collection and its first creator entry.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.AvatarView;

public class CollectionCreatedFeedItemView extends BaseFeedItemView {

  private FeedItemPictureView hero;
  private ViewGroup contentContainer;
  private AvatarView avatar;
  private TextView userName;
  private TextView activityText;
  private TextView collectionName;

  public CollectionCreatedFeedItemView(Context context) {
    super(context);
    initClickListener();
  }

  public CollectionCreatedFeedItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initClickListener();
  }

  public CollectionCreatedFeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initClickListener();
  }

  /**
   * Every constructor calls this, so the ripple and child lookups exist before bindItem. The
   * theme's selectableItemBackground drawable is read once and the TypedArray is recycled right
   * after.
   */
  private void initClickListener() {
    int[] attrs = new int[]{android.R.attr.selectableItemBackground};
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
    Drawable rippleDrawable = typedArray.getDrawable(0);
    typedArray.recycle();
    setForeground(rippleDrawable);
    setClickable(true);
    // attachToRoot true adds the inflated layout as children of this view, so the findViewById
    // calls below search it.
    LayoutInflater.from(getContext()).inflate(R.layout.view_collection_created_feed_item, this, true);
    hero = (FeedItemPictureView) findViewById(R.id.hero);
    contentContainer = (ViewGroup) findViewById(R.id.content_container);
    avatar = (AvatarView) findViewById(R.id.avatar);
    userName = (TextView) findViewById(R.id.user_name);
    activityText = (TextView) findViewById(R.id.activity);
    collectionName = (TextView) findViewById(R.id.collection_name);
  }

  public void bindItem(CollectionCreatedFeedItem item) {
    if (item != null) {
      // Only the first create_collection entry is shown; a missing or empty list leaves the
      // earlier binding on screen and logs a warning when WARN is enabled.
      if (item.activity != null && item.activity.create_collection != null && item.activity.create_collection.size() >= 1) {
        UserNode creator = item.activity.create_collection.get(0).user;

        // Hero and content share the collection's body color; user and activity text use its text
        // color, the collection name its title color.
        hero.setBackgroundColor(item.collection.color.getBodyAsInt());
        contentContainer.setBackgroundColor(item.collection.color.getBodyAsInt());
        userName.setTextColor(item.collection.color.getTextAsInt());
        activityText.setTextColor(item.collection.color.getTextAsInt());
        collectionName.setTextColor(item.collection.color.getTitleAsInt());

        avatar.setUserNode(creator);
        // An empty or null creator name shows the "someone" string.
        userName.setText(TextUtils.isEmpty(creator.name) ? getResources().getString(R.string.someone) : creator.name);
        collectionName.setText(item.collection.name);

        hero.setPicture(item.collection.picture);
      } else if (Logger.isLoggableLevel(Log.WARN)) {
        Logger.warn("CollectionCreatedFeedItemView", "[bindValues] empty activity");
      }
    }
  }
}
