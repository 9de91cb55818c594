/*
 * Fills a deck card for a picture with Facebook details. It finds the first content entry carrying
 * a Facebook entity, binds the title, photo, optional album and page sub-views from it, and wires
 * each to open a Facebook URI. initContent must run before onConnected, since both read the entity
 * field it sets. If no entity is found, the sub-views stay unbound and onConnected only calls the
 * base class. Otherwise onConnected gathers URLs from the entity's text plus two derived values
 * and passes them to openUrls.
 */
package io.zenrolin.android.view.deck.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.FacebookEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.UrlUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.deck.AbstractDeckContent;
import io.zenrolin.android.view.deck.DeckTextActionHelper;
import io.zenrolin.android.view.deck.DeckView;
import io.zenrolin.android.view.deck.OpenUrlAction;

import java.util.ArrayList;
import java.util.List;

public class FacebookDeckContent extends AbstractDeckContent {

    private FacebookDeckContentTitleView titleView;
    private FacebookDeckContentPhotoView photoView;
    private View divider;
    private FacebookDeckContentAlbumView albumView;
    private FacebookDeckContentPageView pageView;

    /**
     * Set only in initContent; stays null when no content entry has a Facebook entity.
     */
    private FacebookEntity entity;

    public FacebookDeckContent(Context context, DeckView deckView, PictureEntity picture, Explanation explanation, boolean preview) {
        super(context, deckView, picture, explanation, preview);
    }

    @Override
    protected ViewGroup createContainer(Context context) {
        // Inflated with no parent, so layout params from the layout's root element are not applied
        // here.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.facebook_deck_content, null, false);
    }

    @Override
    protected void initContent() {
        titleView = (FacebookDeckContentTitleView)contentContainer.findViewById(R.id.facebook_deck_content_title);
        photoView = (FacebookDeckContentPhotoView)contentContainer.findViewById(R.id.facebook_deck_content_photo);
        divider = contentContainer.findViewById(R.id.facebook_deck_content_album_divider);
        albumView = (FacebookDeckContentAlbumView)contentContainer.findViewById(R.id.facebook_deck_content_album);
        pageView = (FacebookDeckContentPageView)contentContainer.findViewById(R.id.facebook_deck_content_page);

        // Only the first entry with a Facebook entity is used; later ones are ignored.
        if (picture.contents != null) {
            for (ContentEntity entity : picture.contents) {
                if (entity.facebookEntity != null) {
                    FacebookDeckContent.this.entity = entity.facebookEntity;
                    break;
                }
            }
        }

        if (entity != null) {

            titleView.bind(entity);

            // Caption prefers the entity name, else the album description. For example, name Beach
            // with description Trip gives caption Beach and duplicateCaption true, while an empty
            // name gives caption Trip and false.
            String caption = null;
            boolean duplicateCaption = false;
            if (!TextUtils.isEmpty(entity.name)) {
                caption = entity.name;

                if (!caption.equals(entity.albumDescription)) {
                    duplicateCaption = true;
                }
            } else if (!TextUtils.isEmpty(entity.albumDescription)) {
                caption = entity.albumDescription;
            }

            // Album view flags: 1 = caption differs from the album description, 2 = no location
            int albumFlags = duplicateCaption ? 1 : 0;
            // Only the exact point 0,0 counts as no location here and sets bit 2. For example, a
            // differing caption with no location gives flags 3.
            if (picture.latitude == 0 && picture.longitude == 0) {
                albumFlags |= 2;
            }

            // A link button URL is set only when the name holds exactly one URL; zero or several
            // leave it null, which hides the button in the photo view.
            List<String> urls = UrlUtils.extractUrls(entity.name);
            String url = null;
            if (urls.size() == 1) {
                url = urls.get(0);
            }
            // Both listeners must be set before bind, because the photo view's bind writes the URL
            // into the button listener created by the second call.
            photoView.setOnExternalLinkClickListener(new DeckTextActionHelper(this, "facebook-external-link-click"));
            photoView.setOnExternalLinkButtonClickListener(new DeckTextActionHelper(this, "facebook-external-link-button-click"));
            photoView.bind(picture.providerId, caption, url, picture.latitude, picture.longitude);
            photoView.setOnClickListener(new OpenUrlAction<>(
                    this,
                    FacebookUtils.photoUri(picture),
                    R.string.deck_view_facebook_app_required,
                    FacebookUtils.entityId(entity),
                    true,
                    "context-view/open-external-link",
                    "facebook-photo-click"));

            // The album section is shown only for a named, non-default album that has a
            // description; the title view uses the same test to choose its title.
            if (!TextUtils.isEmpty(entity.albumName)
                    && !FacebookUtils.isDefaultAlbumName(entity.albumName)
                    && !TextUtils.isEmpty(entity.albumDescription)) {
                albumView.setOnExternalLinkClickListener(new DeckTextActionHelper(this, "facebook-external-link-click"));
                albumView.bind(albumFlags, entity);
                albumView.setOnClickListener(new OpenUrlAction<>(
                        this,
                        FacebookUtils.profilePhotosUri(entity),
                        R.string.deck_view_facebook_app_required,
                        FacebookUtils.placeholderUri(entity),
                        true,
                        "context-view/open-external-link",
                        "facebook-album-click"));

                ViewUtils.show(divider);
                ViewUtils.show(albumView);
            } else {
                ViewUtils.hide(divider);
                ViewUtils.hide(albumView);
            }

            // The page section is bound whether or not the album section is shown.
            pageView.setOnExternalLinkClickListener(new DeckTextActionHelper(this, "facebook-external-link-click"));
            pageView.bind(entity);
            pageView.setOnClickListener(new OpenUrlAction<>(
                    this,
                    FacebookUtils.pageUri(entity),
                    R.string.deck_view_facebook_app_required,
                    FacebookUtils.profileUrl(entity),
                    true,
                    "context-view/open-external-link",
                    "facebook-page-click"));
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();

        if (entity == null) {
            return;
        }

        // List order: URLs from the name, then from the album description, then the entity id and
        // the profile URL. Each of these is skipped when empty.
        List<String> urls = new ArrayList<>();

        if (!TextUtils.isEmpty(entity.name)) {
            urls.addAll(UrlUtils.extractUrls(entity.name));
        }

        if (!TextUtils.isEmpty(entity.albumDescription)) {
            urls.addAll(UrlUtils.extractUrls(entity.albumDescription));
        }

        String placeholderUrl = FacebookUtils.entityId(entity);
        if (!TextUtils.isEmpty(placeholderUrl)) {
            urls.add(placeholderUrl);
        }

        String placeholderProfileUrl = FacebookUtils.profileUrl(entity);
        if (!TextUtils.isEmpty(placeholderProfileUrl)) {
            urls.add(placeholderProfileUrl);
        }

        openUrls(urls);
    }

}
