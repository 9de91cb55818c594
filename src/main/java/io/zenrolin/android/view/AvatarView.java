/*
 * Shows an avatar for several models (user node, user, friend, drop entity, collection node). Each
 * setter reduces its model to a Type, an image URL and a name, then calls loadImage. loadImage
 * builds a Glide request for the URL, with a crop mode and a name-based placeholder chosen by
 * Type, and loads it into this view. A null model, or a collection without a usable source, clears
 * the image instead.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.api.facebook.TaggableFriend;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.User;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.CenterCropTransformation;
import io.zenrolin.android.util.PlaceholderDrawables;
import io.zenrolin.android.util.PlaceholderProvider;

public class AvatarView extends ClickableImageView {
    /**
     * USER gets a centre-crop transformation with a circular placeholder, COLLECTION gets
     * centerCrop, and PAGE gets fitCenter; both of the last two use rectangular placeholders.
     */
    public static enum Type {
        USER, COLLECTION, PAGE
    }

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setUserNode(UserNode userNode) {
        if (userNode == null) {
            setImageBitmap(null);
        } else {
            Type type;
            // Only the USER and PAGE kinds map to a Type. Any other kind throws
            // IllegalArgumentException.
            switch (userNode.kind) {
                case USER:
                    type = Type.USER;
                    break;
                case PAGE:
                    type = Type.PAGE;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown kind");
            }

            loadImage(type, AvatarUrls.getProfilePictureUrl(userNode.main_provider, userNode.profile_picture),
                    userNode.name);
        }
    }

    public void setUser(User user) {
        if (user == null) {
            setImageBitmap(null);
        } else {
            loadImage(Type.USER, AvatarUrls.forUser(user), user.name);
        }
    }

    public void setFriend(TaggableFriend friend) {
        if (friend == null) {
            setImageBitmap(null);
        } else {
            loadImage(Type.USER, friend.picture, friend.name);
        }
    }

    public void setDropEntity(DropEntity dropEntity) {
        if (dropEntity == null) {
            setImageBitmap(null);
        } else {
            loadImage(Type.USER, AvatarUrls.getProfilePictureUrl(dropEntity.fromMainProvider,
                            dropEntity.fromProfilePicture),
                    dropEntity.fromName);
        }
    }

    public void setCollectionNode(CollectionNode collectionNode) {
        if (collectionNode == null) {
            setImageBitmap(null);
        } else {
            // getLayoutParams must be non-null here. The larger of the width and height params is
            // the target size; these can be negative constants such as MATCH_PARENT.
            int preferredSize = Math.max(getLayoutParams().width, getLayoutParams().height);
            Source source = SourceSelector.pickSourceNear(collectionNode.picture.sources,
                    preferredSize, false);
            if (source == null) {
                setImageBitmap(null);
            } else {
                loadImage(Type.COLLECTION, source.getUrl(), collectionNode.name);
            }
        }
    }

    public void loadImage(Type type, String imageUrl, String name) {
        // The image is cleared only when both the URL and the name are empty. With an empty URL
        // and a name, the request is still made and carries the name-based placeholder.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(name)) {
            setImageBitmap(null);
        } else {
            DrawableRequestBuilder<String> request = Glide.with(getContext())
                    .load(imageUrl);

            switch (type) {
                case USER:
                    request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] {
                            new CenterCropTransformation(getContext())
                    });

                    // The placeholder is built from the name and this view's layout params, so
                    // those params must be set before loading.
                    request.placeholder(PlaceholderDrawables.createPlaceholderDrawable(getContext(),
                            PlaceholderProvider.Type.CIRCULAR, name, getLayoutParams()));
                    break;
                case COLLECTION:
                    request.centerCrop();
                    request.placeholder(PlaceholderDrawables.createPlaceholderDrawable(getContext(),
                            PlaceholderProvider.Type.RECTANGULAR, name, getLayoutParams()));
                    break;
                case PAGE:
                    request.fitCenter();
                    request.placeholder(PlaceholderDrawables.createPlaceholderDrawable(getContext(),
                            PlaceholderProvider.Type.RECTANGULAR, name, getLayoutParams()));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown type");
            }

            // Glide ties the request to this view as its target, and loading into the same view
            // again replaces the earlier request.
            request.into(this);
        }
    }
}
