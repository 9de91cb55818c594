/*
 * Builds the deck card for a Flickr picture by inflating its own layout, then binding the picture
 * to a location title, a map and a credits block. createContainer and initContent override
 * AbstractDeckContent hooks. initContent uses the inherited contentContainer and picture fields,
 * so both must be set before it runs.
 */
package io.zenrolin.android.view.deck.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.view.deck.AbstractDeckContent;
import io.zenrolin.android.view.deck.DeckContentCreditsView;
import io.zenrolin.android.view.deck.DeckContentMapView;
import io.zenrolin.android.view.deck.DeckView;
import io.zenrolin.android.view.deck.OpenExternalLinkAction;
import io.zenrolin.android.view.deck.OpenUrlAction;

public class FlickrDeckContent extends AbstractDeckContent {
    private FlickrDeckContentTitleView titleView;
    private DeckContentMapView mapView;
    private DeckContentCreditsView creditsView;
    
    public FlickrDeckContent(Context context, DeckView deckView, PictureEntity picture, Explanation definition, boolean isPreview) {
        super(context, deckView, picture, definition, isPreview);
    }

    @Override
    protected ViewGroup createContainer(Context context) {
        // Inflated with no parent and attachToRoot false, so the layout comes back detached and
        // its root's layout params are not resolved against any parent.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.flickr_deck_content, null, false);
    }

    @Override
    protected void initContent() {
        titleView = (FlickrDeckContentTitleView)contentContainer.findViewById(R.id.flickr_deck_content_title);
        mapView = (DeckContentMapView)contentContainer.findViewById(R.id.deck_content_map);
        creditsView = (DeckContentCreditsView)contentContainer.findViewById(R.id.deck_content_credits);

        titleView.bindPicture(picture);
        mapView.setAddressInfo(picture);
        // Map and credits clicks carry different labels. The credits URL is built from the
        // picture's provider, provider id and owner id.
        mapView.setOnClickListener(new OpenExternalLinkAction<>(this, "flickr-map-click"));
        creditsView.setEntity(picture);
        creditsView.setOnClickListener(
                new OpenUrlAction<>(
                        this,
                        SourceSelector.buildPhotoUrl(picture.provider, picture.providerId, picture.ownerId),
                        null,
                        null,
                        false,
                        null,
                        "flickr-credits-click"));
    }
}
