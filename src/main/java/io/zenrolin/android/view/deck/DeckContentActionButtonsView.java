/*
 * Builds a horizontal row of three action buttons (retap, drop and share) from a layout resource.
 * Each constructor calls init, which inflates the children and caches them in fields, so setEntity
 * and the listener setters work as soon as construction returns. setEntity passes the picture, its
 * bitmap and its dropped state to the retap and drop buttons. Click handling is left to the caller
 * through the three listener setters.
 */
package io.zenrolin.android.view.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.DropButton;
import io.zenrolin.android.view.RetapButton;

/**
 * The action buttons for retapping, dropping and sharing a picture.
 */
public class DeckContentActionButtonsView extends LinearLayout {

    /**
     * Looked up once in init from the inflated layout and reused by every setter below.
     */
    private RetapButton retapButton;
    private DropButton dropButton;
    private Button shareButton;

    public DeckContentActionButtonsView(Context context) {
        super(context);
        init();
    }

    public DeckContentActionButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeckContentActionButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeckContentActionButtonsView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The children are attached straight to this LinearLayout (attachToRoot is true), so
        // HORIZONTAL lays the three buttons out side by side.
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_deck_content_action_buttons, this, true);

        retapButton = (RetapButton) findViewById(R.id.retap);
        dropButton = (DropButton) findViewById(R.id.drop);
        shareButton = (Button) findViewById(R.id.share);
        // The share icon is set in code as the left compound drawable, tinted with the black color
        // resource through ThemeUtils, rather than taken untinted from the drawable.
        shareButton.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.getTintedDrawable(
                getContext(), R.drawable.ic_share_white_24dp, R.color.black), null, null, null);
    }

    /**
     * Sets the picture for which these buttons apply action.
     */
    public void setEntity(PictureEntity entity, boolean isPictureDropped, Bitmap bitmap) {
        // entity must be non-null, because its pictureId is read to set the drop button's state.
        retapButton.setPicture(entity, bitmap);
        dropButton.setDropState(entity.pictureId, isPictureDropped);
    }

    public void setOnRetapButtonClickListener(OnClickListener l) {
        retapButton.setOnClickListener(l);
    }

    public void setOnDropButtonClickListener(OnClickListener l) {
        dropButton.setOnClickListener(l);
    }

    public void setOnShareButtonClickListener(OnClickListener l) {
        shareButton.setOnClickListener(l);
    }
}
