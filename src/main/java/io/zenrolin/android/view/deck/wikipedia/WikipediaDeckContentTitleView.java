/*
 * Title view for Wikipedia cards built on DeckContentTitleView. Every constructor sets the
 * Wikipedia icon and hides the inherited subtitle and hint, so only the icon and the title remain.
 * bindEntity then fills the title from the entity.
 */
package io.zenrolin.android.view.deck.wikipedia;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.WikipediaEntity;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.deck.DeckContentTitleView;

public class WikipediaDeckContentTitleView extends DeckContentTitleView {

    public WikipediaDeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public WikipediaDeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WikipediaDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WikipediaDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


//region - init

    private void initViews() {
        setIcon(R.drawable.ic_wikipedia_white_24dp);
        // subtitle and hint come from the base class and are hidden for every instance, whichever
        // constructor is used.
        ViewUtils.hide(subtitle);
        ViewUtils.hide(hint);
    }


//endregion


//region - public

    public void bindEntity(WikipediaEntity entity) {
        // A null entity leaves whatever title was already set.
        if (entity != null) {
            setTitleText(entity.title);
        }
    }


//endregion


}
