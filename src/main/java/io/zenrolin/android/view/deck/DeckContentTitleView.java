/*
 * Title bar for deck content, inflated from a layout and tinted with the primary colour, that
 * shows an icon, a title, a subtitle and a hint. Icons load through Glide. A title too wide for
 * the title view gets one line break inserted at a space. Until titleWrapping is set, setTitleText
 * only stores the text in pendingTitle; initViews registers a layout-change listener on the title
 * view.
 */
package io.zenrolin.android.view.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;

public abstract class DeckContentTitleView extends FrameLayout {
    private TextView title;

    protected ImageView icon;
    protected TextView subtitle;
    protected TextView hint;

    /**
     * Evaluated after the FrameLayout constructor has run, so getContext() is usable here; icons
     * loaded by URL are resized to this 24dp square.
     */
    private int iconSize = DisplayUtils.dpToPx(getContext(), 24);
    /**
     * While this is false, titles are held rather than measured, because titleMaxWidth depends on
     * the laid-out width.
     */
    boolean titleWrapping;
    CharSequence pendingTitle;

    public DeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public DeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(ThemeUtils.getColorCompat(getContext(), R.color.primary));
        LayoutInflater.from(getContext()).inflate(R.layout.view_deck_content_title, this, true);

        icon = (ImageView) findViewById(R.id.deck_content_title_icon);

        title = (TextView) findViewById(R.id.deck_content_title_title);
        title.addOnLayoutChangeListener(new TitleLayoutChangeListener(this));

        subtitle = (TextView) findViewById(R.id.deck_content_title_subtitle);
        hint = (TextView) findViewById(R.id.deck_content_title_hint);
    }

    public void setIcon(@DrawableRes int resId) {
        Glide.with(getContext())
                .load(Integer.valueOf(resId))
                .into(icon);
    }

    public void setIcon(String iconUrl) {
        // -1 fails the placeholderRes >= 0 test in loadIcon, so no placeholder is set.
        loadIcon(iconUrl, -1);
    }

    public void loadIcon(String iconUrl, @DrawableRes int placeholderRes) {
        DrawableRequestBuilder<String> imageBuilder = Glide.with(getContext())
                .load(iconUrl)
                .override(iconSize, iconSize)
                .fitCenter();

        // Any negative resource id means no placeholder; the image is sized to iconSize and fitted
        // centred either way.
        if(placeholderRes >= 0) {
            imageBuilder.placeholder(placeholderRes);
        }

        imageBuilder.into(icon);
    }

    protected void setTitleText(CharSequence titleText) {
        if (!titleWrapping) {
            pendingTitle = titleText;
        } else {
            // Measures the whole text with the title's paint; only text wider than titleMaxWidth
            // goes through wrapTitle.
            if (title.getPaint().measureText(titleText, 0, titleText.length()) > titleMaxWidth()) {
                titleText = wrapTitle(titleText.toString());
                title.setText(titleText);
            } else {
                title.setText(titleText);
            }
        }
    }

    /**
     * Inserts at most one break. For "Golden Gate Bridge", where "Golden Gate" fits but the whole
     * string does not, the prefixes "Golden" and "Golden Gate" pass, the full string fails, and
     * the space at index 11 becomes a newline: "Golden Gate\nBridge".
     */
    private String wrapTitle(String original) {
        int maxWidth = titleMaxWidth();

        int titleLen = original.length();
        char c;
        String sub;
        for (int i = 0; i < titleLen; i++) {
            c = original.charAt(i);
            // A leading space is never used as a break point.
            if (i == 0) continue;

            if (c == ' ' || i == titleLen - 1) {
                // At a space the prefix ends before the space; at the last character it includes
                // that character, so the whole text gets measured.
                sub = original.substring(0, c == ' ' ? i : i + 1);
                if (title.getPaint().measureText(sub) > maxWidth) {
                    // Breaks at the last space inside the first prefix that overflows, that is,
                    // before the word that made it too wide; the text after the break is not
                    // checked again.
                    i = sub.lastIndexOf(' ');
                    // no space to break at
                    if (i < 0) {
                        return original;
                    }
                    sub = original.substring(0, i) + "\n" + original.substring(i + 1);
                    return sub;
                }
            }
        }

        return original;
    }

    private int titleMaxWidth() {
        // Keeps 56dp of the title's width in reserve; before layout the width is 0, so the limit
        // is negative.
        return title.getWidth() - DisplayUtils.dpToPx(getContext(), 56);
    }
}
