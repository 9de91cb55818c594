/*
 * Shows one line of photo credits built from a picture's owner and its license data. The
 * constructors chain to the three-argument one, which inflates the layout and caches the text
 * view. setEntity then either fills that text or clears it.
 */
package io.zenrolin.android.view.deck;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;

/**
 * Shows credit text for pictures.
 */
public class DeckContentCreditsView extends FrameLayout {

    private TextView creditsText;

    public DeckContentCreditsView(Context context) {
        this(context, null);
    }

    public DeckContentCreditsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeckContentCreditsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_deck_content_credits, this);

        creditsText = (TextView) findViewById(R.id.credits);
    }

    public void setEntity(PictureEntity entity) {
        // Credits appear only when there is an owner name or nickname and both the license URL and
        // the attribution are non-empty. In every other case, including a null entity, the text is
        // cleared so a reused view does not keep an earlier picture's credits.
        if (entity != null && (!TextUtils.isEmpty(entity.ownerName) ||
                !TextUtils.isEmpty(entity.ownerNickname)) &&
                !TextUtils.isEmpty(entity.licenseUrl) &&
                !TextUtils.isEmpty(entity.licenseAttribution)) {

            String photo = getResources().getString(R.string.credits_photo);
            // The full name is used over the nickname whenever both are present.
            String name = !TextUtils.isEmpty(entity.ownerName) ?
                    entity.ownerName : entity.ownerNickname;
            creditsText.setText(getResources().getString(R.string.credits_text, photo, name,
                    entity.licenseAttribution));
        } else {
            creditsText.setText(null);
        }
    }
}
