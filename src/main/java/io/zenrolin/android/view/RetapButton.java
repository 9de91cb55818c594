/*
 * A Button whose label, text colour and left icon follow its activated state. When activated it
 * shows the retapped look in the primary colour, and otherwise the plain retap look. init, run by
 * every constructor, sets the icon padding, applies the label for the current state and installs a
 * click listener built around this button. setActivated applies the label again on each change,
 * and setPicture stores a picture and bitmap in package-visible fields.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.ThemeUtils;

/**
 * Special implementation of button for retapping action.
 *
 */
public class RetapButton extends Button {

    PictureEntity picture;
    Bitmap bitmap;

    /**
     * The listener is created with this button.
     */
    private View.OnClickListener clickListener = new RetapClickListener(this);

    public RetapButton(Context context) {
        super(context);
        init();
    }

    public RetapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetapButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RetapButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.retap_button_drawable_padding));
        updateLabel();
        setOnClickListener(clickListener);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        updateLabel();
    }

    private void updateLabel() {
        if (isActivated()) {
            setText(R.string.retapped);
            setTextColor(getResources().getColor(R.color.primary));
            // The activated icon is tinted with the primary colour to match the text; the plain
            // state uses the drawable untinted.
            setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.getTintedDrawable(getContext(),
                    R.drawable.ic_retap_24dp, R.color.primary), null, null, null);
        } else {
            setText(R.string.retap);
            setTextColor(getResources().getColor(R.color.text_primary));
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_retap_24dp, 0, 0, 0);
        }
    }

    public void setPicture(PictureEntity picture, Bitmap bitmap) {
        // A null picture is ignored, which keeps any earlier picture and bitmap, including the
        // bitmap passed in this call.
        if (picture != null) {
            this.picture = picture;
            this.bitmap = bitmap;
        }
    }
}
