/*
 * Binds a Facebook link post's page details into the shared Facebook page layout inherited from
 * its base view. Each constructor only passes its arguments up, and nothing is shown until
 * bindEntity is called.
 */
package io.zenrolin.android.view.deck.facebooklinkpost;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import io.zenrolin.android.content.model.FacebookLinkPostEntity;
import io.zenrolin.android.view.deck.facebook.FacebookDeckContentBasePageView;

public class FacebookLinkPostDeckContentPageView extends FacebookDeckContentBasePageView<FacebookLinkPostEntity> {
    public FacebookLinkPostDeckContentPageView(Context context) {
        super(context);
    }

    public FacebookLinkPostDeckContentPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookLinkPostDeckContentPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FacebookLinkPostDeckContentPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null entity is ignored, so the view keeps what it last showed. Otherwise seven page fields
     * are passed by position, so their order has to match the inherited bind's parameter order.
     */
    public void bindEntity(FacebookLinkPostEntity entity) {
        if (entity == null) return;

        bind(
                entity.pageId,
                entity.pageName,
                entity.pageAbout,
                entity.pageCategory,
                entity.pageLocationLatitude,
                entity.pageLocationLongitude,
                entity.pageWebsite
        );
    }
}
