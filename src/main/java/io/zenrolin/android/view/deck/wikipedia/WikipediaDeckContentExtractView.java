/*
 * Wrapper view that inflates the extract layout into itself and forwards setText to the inner
 * TextView with id extract. Each of the four constructors calls initView, so the inner TextView
 * exists whether the view comes from XML or from code.
 */
package io.zenrolin.android.view.deck.wikipedia;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;

public class WikipediaDeckContentExtractView extends FrameLayout {

    public WikipediaDeckContentExtractView(Context context) {
        super(context);
        initView();
    }

    public WikipediaDeckContentExtractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WikipediaDeckContentExtractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WikipediaDeckContentExtractView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


//region - init

    private void initView() {
        // attachToRoot true makes the inflated views children of this FrameLayout, so the
        // findViewById on the next line searches them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_wikipedia_deck_content_extract, this, true);
        extractView = (TextView) findViewById(R.id.extract);
    }

    private TextView extractView;


//endregion


//region - public

    public void setText(String text) {
        // A null extract is shown by TextView as empty text.
        extractView.setText(text);
    }


//endregion


}
