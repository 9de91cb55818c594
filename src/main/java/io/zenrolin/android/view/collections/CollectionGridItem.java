/*
 * Shows one collection as a grid card: a hero image on top, a container with the names and follow
 * button below it, and an avatar straddling the boundary. onMeasure and onLayout place these by
 * hand, and bind fills in colours, text and follow state from a CollectionNode. Choosing a hero
 * image needs the hero's laid-out size. bind therefore loads it at once only after the first
 * layout, and before that it defers to a layout-change listener.
 */
package io.zenrolin.android.view.collections;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;

import java.util.List;

public class CollectionGridItem extends FrameLayout {

    private ImageView heroView;
    private AvatarView avatarView;
    private View containerView;
    private TextView collectionNameView;
    private TextView userNameView;
    private FollowUnfollowCollectionButton followButton;

    private CollectionNode collection;

    /**
     * Set by the first onLayout; before then the hero has no size to choose an image source by.
     */
    private boolean hasLaidOut;

    /**
     * Top margins for the collection name in pixels; bind chooses one by owner kind.
     */
    private int userTopMargin;
    private int pageTopMargin;

    public CollectionGridItem(final Context context) {
        super(context);
        init();
    }

    private void init() {
        final int[] attrs = new int[] {
                android.R.attr.selectableItemBackground
        };
        // Resolves the theme's selectable background and recycles the TypedArray once the drawable
        // is read; the drawable goes in the foreground so press feedback draws over the children.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs);
        final Drawable selectableItemBackground = ta.getDrawable(0);
        ta.recycle();
        setForeground(selectableItemBackground);

        // Attaching to this view makes the inflated children its own, which the findViewById calls
        // below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_collection_grid_item, this, true);

        heroView = (ImageView) findViewById(R.id.hero);
        avatarView = (AvatarView) findViewById(R.id.avatar);
        containerView = findViewById(R.id.container);
        collectionNameView = (TextView) findViewById(R.id.collection_name);
        userNameView = (TextView) findViewById(R.id.user_name);
        followButton = (FollowUnfollowCollectionButton) findViewById(R.id.follow_unfollow_collection);

        userTopMargin = DisplayUtils.dpToPx(getContext(), 28);
        pageTopMargin = DisplayUtils.dpToPx(getContext(), 40);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        // Hero and container take the exact spec width with unbounded height. The avatar is
        // measured without limits and adds no height because it overlaps the hero.
        heroView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.UNSPECIFIED);
        measureChild(containerView,
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.UNSPECIFIED);
        measureChild(avatarView, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        final int height = heroView.getMeasuredHeight();

        // Height is hero plus container; e.g. 300 and 200 give 500.
        setMeasuredDimension(width, height + containerView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        heroView.layout(0, 0, 0 + heroView.getMeasuredWidth(), 0 + heroView.getMeasuredHeight());

        int l, t, r, b;

        // The avatar's left edge follows the name's left margin; the cast requires the name's
        // parent to use LinearLayout params.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) collectionNameView.getLayoutParams();
        l = lp.leftMargin;
        // Centres the avatar on the hero's bottom edge: hero 300 and avatar 80 give top 260 and
        // bottom 340. getHeight() is valid because the hero was laid out just above.
        t = heroView.getHeight() - avatarView.getMeasuredHeight() / 2;
        r = l + avatarView.getMeasuredWidth();
        b = t + avatarView.getMeasuredHeight();
        avatarView.layout(l, t, r, b);

        // The container starts right under the hero, beneath the avatar's lower half.
        t = heroView.getHeight();
        containerView.layout(0, t, 0 + containerView.getMeasuredWidth(), t + containerView.getMeasuredHeight());

        hasLaidOut = true;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        setClickable(l != null); // not clickable once the listener is removed
    }

    /**
     * A null collection is ignored and the previous binding stays. forceRefresh only makes the
     * follow button refresh its colour.
     */
    public void bind(final CollectionNode collection, final boolean forceRefresh) {
        if (collection == null) {
            return;
        }

        this.collection = collection;

        heroView.setBackgroundColor(collection.color.getBodyAsInt());

        containerView.setBackgroundColor(collection.color.getBodyAsInt());

        collectionNameView.setTextColor(collection.color.getTextAsInt());

        userNameView.setTextColor(collection.color.getTitleAsInt());

        followButton.setNormalTextColor(collection.color.getTextAsInt());
        followButton.setActiveTextColor(collection.color.getTextAsInt());

        // Before the first layout, a HeroImageLayoutListener is added with the collection instead
        // of loading now.
        if (hasLaidOut) {
            if (collection.picture != null) {
                loadHeroImage(collection.picture.sources);
            } else {
                // Clearing cancels any Glide load still pending on this view and drops the old
                // bitmap, so a reused item does not show a previous collection's picture.
                Glide.clear(heroView);
                heroView.setImageBitmap(null);
            }
        } else {
            addOnLayoutChangeListener(new HeroImageLayoutListener(this, collection));
        }

        // different layout based on kind
        switch (collection.owner.kind) {
            // USER owners get the smaller margin and a visible by-line. PAGE owners get the larger
            // margin with the by-line hidden. Any other kind throws.
            case USER:
                ((ViewGroup.MarginLayoutParams) collectionNameView.getLayoutParams()).topMargin = userTopMargin;
                userNameView.setText(getResources().getString(R.string.by_x, collection.owner.name));
                ViewUtils.show(userNameView);
                break;
            case PAGE:
                ((ViewGroup.MarginLayoutParams) collectionNameView.getLayoutParams()).topMargin = pageTopMargin;
                userNameView.setText(null);
                ViewUtils.hide(userNameView);
                break;
            default:
                throw new IllegalArgumentException("Unknown kind");
        }

        collectionNameView.setText(collection.name);

        avatarView.setUserNode(collection.owner);

        // An unknown subscription state leaves the button invisible; a known one binds it to the
        // collection id.
        if (collection.you_subscribed == null) {
            ViewUtils.setInvisible(followButton);
        } else {
            ViewUtils.show(followButton);
            followButton.bind(collection._id, collection.you_subscribed);

            if (forceRefresh) {
                followButton.refreshColor();
            }
        }
    }

    public CollectionNode getCollection() {
        return collection;
    }

    final void loadHeroImage(final List<? extends Source> sources) {
        // Picks the source closest to the hero's current size, which is why this needs the hero
        // laid out first.
        final Source source = SourceSelector.pickSourceClosest(sources,
                heroView.getWidth(),
                heroView.getHeight(),
                false);

        if (source != null) {
            Glide.with(getContext())
                    .load(source.getUrl())
                    .centerCrop()
                    .placeholder(R.color.transparent)
                    .into(heroView);

        } else {
            Glide.clear(heroView);
            heroView.setImageBitmap(null);
        }
    }

    /**
     * Estimates card height as 9/16 of the grid width plus 136 dp; e.g. width 1080 gives 607 px
     * plus 136 dp.
     */
    public static int computeHeight(final Context context, final int gridWidth) {
        return (int) (gridWidth * 0.5625f) + DisplayUtils.dpToPx(context, 136);
    }
}
