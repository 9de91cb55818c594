/*
 * Page section of the Facebook card. It turns off image loading once at construction and unpacks a
 * Facebook entity's page fields into the base page view's generic bind.
 */
package io.zenrolin.android.view.deck.facebook;

import android.content.Context;
import android.util.AttributeSet;

import io.zenrolin.android.content.model.FacebookEntity;

public class FacebookDeckContentPageView extends FacebookDeckContentBasePageView<FacebookEntity> {

    public FacebookDeckContentPageView(Context context) {
        super(context);
        initView();
    }

    public FacebookDeckContentPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FacebookDeckContentPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FacebookDeckContentPageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        setLoadImages(false);
    }

    public void bind(FacebookEntity entity) {
        // A null entity leaves the view unchanged. Fields are passed in the order id, name, about,
        // category, latitude, longitude, website.
        if (entity != null) {
            bind(entity.pageId, entity.pageName, entity.pageAbout, entity.pageCategory, entity.pageLocationLatitude, entity.pageLocationLongitude, entity.pageWebsite);
        }
    }
}
