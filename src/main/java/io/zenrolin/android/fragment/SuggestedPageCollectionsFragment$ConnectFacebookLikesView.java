package io.zenrolin.android.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.ViewUtils;

/**
 * A view which hints users to connect a Facebook account to receive
 * suggested collections.
 */
public class SuggestedPageCollectionsFragment$ConnectFacebookLikesView extends FrameLayout {

    private TextView title;
    private Button actionButton;
    private ImageView dismissButton;

    public SuggestedPageCollectionsFragment$ConnectFacebookLikesView(Context context) {
        super(context);
        setUpViews();
    }

    public SuggestedPageCollectionsFragment$ConnectFacebookLikesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    public SuggestedPageCollectionsFragment$ConnectFacebookLikesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews();
    }

    public SuggestedPageCollectionsFragment$ConnectFacebookLikesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpViews();
    }

    /**
     * All constructors call this, so the child views exist before any setter runs.
     */
    private void setUpViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the children are added to this view and findViewById below can
        // find them.
        inflater.inflate(R.layout.view_connect_facebook_likes, this, true);

        title = (TextView) findViewById(R.id.text);
        actionButton = (Button) findViewById(R.id.action);
        dismissButton = (ImageView) findViewById(R.id.dismiss);

        // A linked Facebook account means only the permission is missing, so the card offers
        // connect; otherwise it offers login.
        if (AccountHelper.getIdentityProviders(getContext()).contains(IdentityProvider.FACEBOOK)) {
            title.setText(R.string.connect_facebook_likes_text_missing_permission);
            actionButton.setText(R.string.connect);
        } else {
            title.setText(R.string.connect_facebook_likes_text_not_connected);
            actionButton.setText(R.string.login);
        }
    }

    public void setOnActionButtonClickListener(OnClickListener l) {
        actionButton.setOnClickListener(l);
    }

    /**
     * A null listener also hides the dismiss button, and a non-null one shows it.
     */
    public void setOnDismissClickListener(OnClickListener l) {
        dismissButton.setOnClickListener(l);
        if (l != null) {
            ViewUtils.showView(dismissButton);
        } else {
            ViewUtils.hideView(dismissButton);
        }
    }
}
