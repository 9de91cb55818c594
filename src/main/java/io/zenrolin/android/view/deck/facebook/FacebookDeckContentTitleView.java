/*
 * Title row of the Facebook card. It hides the base view's hint at construction; on bind, it loads
 * the page avatar URL with a Facebook drawable and picks which of the album and page names goes on
 * top.
 */
package io.zenrolin.android.view.deck.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.FacebookEntity;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.deck.DeckContentTitleView;

public class FacebookDeckContentTitleView extends DeckContentTitleView {

    public FacebookDeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public FacebookDeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FacebookDeckContentTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public FacebookDeckContentTitleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        ViewUtils.hide(hint);
    }

    public void bind(FacebookEntity entity) {
        if (entity != null) {
            loadIcon(AvatarUrls.forFacebookPage(entity.pageId), R.drawable.ic_facebook_white_24dp);

            // A named, non-default album with a description puts the album name as title and the
            // page name below. Otherwise the page name is the title and the album name, possibly
            // empty, is the subtitle. A null entity changes nothing.
            if (!TextUtils.isEmpty(entity.albumName)
                    && !FacebookUtils.isDefaultAlbumName(entity.albumName)
                    && !TextUtils.isEmpty(entity.albumDescription)) {
                setTitleText(entity.albumName);
                subtitle.setText(entity.pageName);
            } else {
                setTitleText(entity.pageName);
                subtitle.setText(entity.albumName);
            }
        }
    }
}
