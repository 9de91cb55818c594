/*
 * Lets callers style a button the same way whether it is a platform Button or a RaisedButton. wrap
 * stores the view in the field that matches its type, but every other method chooses the field by
 * API level: Lollipop or later uses button, and earlier versions use raisedButton. A Button must
 * therefore be wrapped on Lollipop or later, and a RaisedButton before that, because the other
 * field stays null.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Button;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;

public class ButtonCompat {
    private Button button;
    private RaisedButton raisedButton;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ButtonCompat(Button button) {
        this.button = button;
    }

    private ButtonCompat(RaisedButton raisedButton) {
        this.raisedButton = raisedButton;
    }

    public static ButtonCompat wrap(View view) {
        ButtonCompat buttonCompat;

        if (view instanceof Button) {
            buttonCompat = new ButtonCompat((Button) view);

        } else if (view instanceof RaisedButton) {
            buttonCompat = new ButtonCompat((RaisedButton) view);

        } else {
            throw new IllegalArgumentException(
                    "view must be either of type Button or RaisedButton");
        }

        return buttonCompat;
    }

    public View getView() {
        return DisplayUtils.isLollipopOrLater() ? button : raisedButton;
    }

    public void setText(CharSequence text) {
        if (DisplayUtils.isLollipopOrLater()) {
            button.setText(text);
        } else {
            // RaisedButton is given a String, so any styling spans in the text are dropped.
            raisedButton.setText(text.toString());
        }
    }

    public void setTextColor(int textColor) {
        if (DisplayUtils.isLollipopOrLater()) {
            button.setTextColor(textColor);
        } else {
            raisedButton.setTextColor(textColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBackgroundColors(int bgColor, int rippleColor) {
        if (DisplayUtils.isLollipopOrLater()) {
            // mutate gives this button its own drawable state, so recolouring does not change
            // other users of the resource. The casts require layer 0 to be an InsetDrawable
            // wrapping a GradientDrawable.
            RippleDrawable background = (RippleDrawable) button.getResources().getDrawable(R.drawable.btn_default_material).mutate();
            InsetDrawable insetDrawable = (InsetDrawable) background.getDrawable(0);
            GradientDrawable gd = (GradientDrawable) insetDrawable.getDrawable();
            gd.setColor(bgColor);

            // A single empty state set matches every state, so the ripple is rippleColor whatever
            // the button's state.
            ColorStateList csl = new ColorStateList(new int[][] { new int[0] },
                    new int[] { rippleColor });
            background.setColor(csl);

            button.setBackground(background);
        } else {
            raisedButton.setBackgroundColorNormal(bgColor);
            raisedButton.setRippleColor(rippleColor);
        }
    }

    public void setIconResource(@DrawableRes int res) {
        if (DisplayUtils.isLollipopOrLater()) {
            // The icon goes only in the left slot; 0 leaves the top, right and bottom slots empty.
            button.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        } else {
            raisedButton.setLeftDrawable(res);
        }
    }

    public void setDrawablePadding(int padding) {
        if (DisplayUtils.isLollipopOrLater()) {
            button.setCompoundDrawablePadding(padding);
        } else {
            raisedButton.setDrawablePadding(padding);
        }
    }
}
