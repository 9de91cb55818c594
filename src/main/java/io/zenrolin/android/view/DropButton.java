/*
 * A Button preset with the drop icon, padding and label, which installs its own click listener on
 * construction. Each instance builds a click listener and a dismiss listener that hold a reference
 * to this button. setDropState only records the tag and enabled flag, and detaching from the
 * window dismisses any dialog held in dropHandler.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import io.zenrolin.android.R;
import io.zenrolin.android.view.drop.DropDialog;

/**
 * Button view that handles the drop mechanism.
 */
public class DropButton extends Button {

    /**
     * These fields are package-private, so other classes in this package, such as the listeners
     * built with this button, can read and set them directly.
     */
    boolean dropEnabled;
    String dropTag;
    DropDialog dropHandler;

    /**
     * Field initializers run before the constructor body, so clickListener is already non-null
     * when init registers it.
     */
    private View.OnClickListener clickListener =
            new DropButtonClickListener(this);
    DialogInterface.OnDismissListener dismissListener =
            new DropButtonDismissListener(this);

    public DropButton(Context context) {
        super(context);
        init();
    }

    public DropButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropButton(Context context, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
        super(context, attrs, defStyleAttrs, defStyleRes);
        init();
    }

    private void init() {
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.drop_button_drawable_padding));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_drop_black_24dp, 0, 0, 0);
        setText(R.string.drop);
        setOnClickListener(clickListener);
    }

    /**
     * Dismisses an open drop dialog when the button leaves the window, so the dialog does not
     * outlive its view. dropHandler itself is not cleared here.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dropHandler != null) {
            dropHandler.dismiss();
        }
    }

    /**
     * Only stores the values; it does not redraw the button or change the listeners.
     */
    public void setDropState(final String dropTag, final boolean dropEnabled) {
        this.dropTag = dropTag;
        this.dropEnabled = dropEnabled;
    }
}
