/*
 * Custom ViewGroup that shows a collection's profile: a hero image at the top, a container of
 * texts below it, and an avatar centred on the edge between the two. onMeasure and onLayout stack
 * the hero and container vertically using their margins, and onLayout sets hasLaidOut. bind fills
 * the texts, colors, avatar and follow button from a CollectionProfile. It loads the hero at once
 * if layout has already run, and otherwise through a CollectionHeaderLayoutListener after the
 * first layout. FollowersClickListener reads the profile field, so a tap on the follower count
 * does nothing until bind has run.
 */
package io.zenrolin.android.view.collections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.CollectionProfile;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;

import java.text.NumberFormat;
import java.util.List;

public class CollectionHeaderView extends ViewGroup {

    private ImageView heroView;
    private AvatarView avatarView;

    private ViewGroup containerView;

    private TextView userNameView;
    private TextView collectionNameView;
    private TextView noRetapsView;

    private View dividerView;
    private TextView noFollowersView;

    private FollowUnfollowCollectionButton followButton;

    /**
     * Holds the last profile passed to bind and stays null before that. It is package-visible so
     * that FollowersClickListener can read it.
     */
    CollectionProfile profile;
    /**
     * Set by onLayout. It tells bind whether heroView already has a real size to choose an image
     * source for.
     */
    private boolean hasLaidOut;

    /**
     * Created during field initialisation, which runs before the constructor calls initViews, so
     * it exists when it is attached to the follower count.
     */
    private View.OnClickListener followersClickListener = new FollowersClickListener(this);

    public CollectionHeaderView(Context context) {
        super(context);

        initViews();

    }

    @SuppressLint("NewApi")
    private void initViews() {
        // Inflates the children straight into this view. The casts in onMeasure and onLayout need
        // each child to carry MarginLayoutParams, which the generateLayoutParams overrides supply
        // during inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.view_collection_header, this, true);

        heroView = (ImageView) findViewById(R.id.hero);

        avatarView = (AvatarView) findViewById(R.id.avatar);

        containerView = (ViewGroup) findViewById(R.id.container);
        userNameView = (TextView) findViewById(R.id.user_name);
        collectionNameView = (TextView) findViewById(R.id.collection_name);
        noRetapsView = (TextView) findViewById(R.id.no_retaps);
        noFollowersView = (TextView) findViewById(R.id.no_followers);
        dividerView = findViewById(R.id.no_divider);

        noFollowersView.setOnClickListener(followersClickListener);

        followButton = (FollowUnfollowCollectionButton) findViewById(R.id.follow_unfollow_collection);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the size of the width spec is used. The height spec is ignored, so the header
        // always reports the height it computes itself.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        MarginLayoutParams heroParams = (MarginLayoutParams) heroView.getLayoutParams();
        int maxHeroWidth = availableWidth - heroParams.leftMargin - heroParams.rightMargin;
        // The hero gets an exact width that fits inside its horizontal margins. A height spec of 0
        // is UNSPECIFIED mode with size 0, so the hero picks its own height.
        heroView.measure(MeasureSpec.makeMeasureSpec(maxHeroWidth, MeasureSpec.EXACTLY), 0);

        MarginLayoutParams containerParams = (MarginLayoutParams) containerView.getLayoutParams();
        int maxContainerWidth = availableWidth - containerParams.leftMargin - containerParams.rightMargin;

        containerView.measure(MeasureSpec.makeMeasureSpec(maxContainerWidth, MeasureSpec.EXACTLY), 0);

        int childLeft = 0;
        int childTop = 0;

        // Passing 0 for both parent specs means unspecified, so the avatar takes its own natural
        // size. Its height is not added to the total because it overlaps the hero and the
        // container.
        measureChild(avatarView, childLeft, childTop);

        int width = availableWidth;
        // For example, a 300px hero and a 150px container give a 450px header. Vertical margins
        // are not added.
        int height = heroView.getMeasuredHeight() + containerView.getMeasuredHeight(); // no avatarView measurement

        setMeasuredDimension(width, height);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        MarginLayoutParams heroParams = (MarginLayoutParams) heroView.getLayoutParams();

        // Child coordinates are relative to this view, so l, t, r and b are not used. The hero
        // sits at the top-left, offset by its own margins.
        int heroLeft = 0 + heroParams.leftMargin;
        int heroTop = 0 + heroParams.topMargin;
        heroView.layout(
                heroLeft, heroTop,
                heroLeft + heroView.getMeasuredWidth(), heroTop + heroView.getMeasuredHeight()
        );

        MarginLayoutParams avatarParams = (MarginLayoutParams) avatarView.getLayoutParams();

        int avatarLeft = heroView.getLeft() + avatarParams.leftMargin;
        // The avatar's centre lands on the hero's height. For example, a 200px hero and an 80px
        // avatar give avatarTop = 200 - 40 = 160, so the avatar spans 160 to 240.
        int avatarTop = heroView.getHeight() - avatarView.getMeasuredHeight() / 2;
        avatarView.layout(
                avatarLeft, avatarTop,
                avatarLeft + avatarView.getMeasuredWidth(), avatarTop + avatarView.getMeasuredHeight()
        );

        MarginLayoutParams containerParams = (MarginLayoutParams) containerView.getLayoutParams();

        int containerLeft = 0 + containerParams.leftMargin;
        // The container starts at y equal to the hero's height, and its own top margin is not
        // applied.
        int containerTop = heroView.getHeight();
        containerView.layout(
                containerLeft, containerTop,
                containerLeft + containerView.getMeasuredWidth(), containerTop + containerView.getMeasuredHeight()
        );

        hasLaidOut = true;
    }

    public void bind(CollectionProfile collectionProfile, boolean showFollowButton) {

        // A null profile leaves whatever was bound before on screen.
        if (collectionProfile == null) {
            return;
        }

        this.profile = collectionProfile;

        // collection_node and its color are dereferenced here, so both must be non-null.
        applyColors(collectionProfile.collection_node.color);

        if (hasLaidOut) { // header view is already laid out, load initial hero immediately
            if (collectionProfile.collection_node.picture != null) {
                loadHeroImage(collectionProfile.collection_node.picture.sources);
            }
        } else { // header view has not laid out yet, add listener so we can properly load hero
            // The listener keeps this profile and loads its hero once the first layout has given
            // heroView a size.
            addOnLayoutChangeListener(new CollectionHeaderLayoutListener(this, collectionProfile));
        }

        avatarView.setUserNode(collectionProfile.collection_node.owner);

        // A USER owner gets a "by" line with the owner's name and a tappable avatar with a
        // UserClickListener for the owner's id. A PAGE owner hides the name line and disables the
        // avatar. Any other kind throws.
        switch (collectionProfile.collection_node.owner.kind) {
            case USER:
                userNameView.setText(getResources().getString(R.string.by_x, collectionProfile.collection_node.owner.name));
                ViewUtils.show(userNameView);

                avatarView.setOnClickListener(new UserClickListener(collectionProfile.collection_node.owner._id));
                avatarView.setEnabled(true);
                break;
            case PAGE:
                userNameView.setText(null);
                ViewUtils.hide(userNameView);

                avatarView.setOnClickListener(null);
                avatarView.setEnabled(false);
                break;
            default:
                throw new IllegalArgumentException("Unknown kind");
        }

        collectionNameView.setText(collectionProfile.collection_node.name);

        // The plural form is chosen from the raw count, and the number shown is formatted for the
        // default locale. For example, 1234 appears as 1,234 in an English locale.
        noRetapsView.setText(getResources().getQuantityString(
                R.plurals.collection_no_retaps,
                collectionProfile.no_retaps,
                NumberFormat.getNumberInstance().format(collectionProfile.no_retaps)
        ));

        noFollowersView.setText(getResources().getQuantityString(
                R.plurals.collection_no_followers,
                collectionProfile.no_subscribers,
                NumberFormat.getNumberInstance().format(collectionProfile.no_subscribers)
        ));

        // The button appears only when the caller asks for it and you_subscribed is non-null. A
        // null you_subscribed hides it even when it was requested.
        if (showFollowButton) {

            if (collectionProfile.collection_node.you_subscribed == null) {
                ViewUtils.hide(followButton);
            } else {
                ViewUtils.show(followButton);
                followButton.bind(collectionProfile.collection_node._id, collectionProfile.collection_node.you_subscribed);
            }
        } else {
            ViewUtils.hide(followButton);
        }
    }

    private void applyColors(CollectionNode.Color color) {
        // The header's own background is the body color at alpha 216 out of 255, about 85% opaque.
        // The container uses the same body color fully opaque, and the texts and the divider take
        // the node's text and title colors.
        setBackgroundColor(ColorUtils.setAlphaComponent(color.getBodyAsInt(), 216));
        containerView.setBackgroundColor(color.getBodyAsInt());
        userNameView.setTextColor(color.getTextAsInt());
        collectionNameView.setTextColor(color.getTitleAsInt());
        noRetapsView.setTextColor(color.getTextAsInt());
        dividerView.setBackgroundColor(color.getTextAsInt());
        noFollowersView.setTextColor(color.getTextAsInt());
    }

    void loadHeroImage(List<? extends Source> heroSources) {
        // Chooses the source closest to the hero's current width and height, which is why callers
        // wait until layout has given the hero a size.
        Source source1 = SourceSelector.pickSourceClosest(heroSources, heroView.getWidth(), heroView.getHeight(), false);

        if (source1 != null) {
            // Glide loads the chosen URL center-cropped into the hero and shows a transparent
            // placeholder while it loads. When no source is found, the hero bitmap is cleared
            // instead.
            com.bumptech.glide.Glide.with(getContext())
                    .load(source1.getUrl())
                    .centerCrop()
                    .placeholder(R.color.transparent)
                    .into(heroView);
        } else {
            heroView.setImageBitmap(null);
        }
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, which onMeasure and onLayout
     * cast to without checking.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * For example, a width of 320px gives 180px. At a density of 2 the cap is 404px, which applies
     * once the width goes above about 718px. The cast truncates the fraction.
     */
    public static int computeHeroHeight(Context context, int gridItemWidth) {
        return (int) Math.min( // 16:9 of the given width, capped at 202dp
                gridItemWidth * 0.5625f,
                DisplayUtils.dpToPxFloat(context, 202F)
        );
    }
}
