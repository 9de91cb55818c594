/*
 * Debug panel that lists the picture id and then the details of each Wikipedia content entity as
 * plain text blocks. The constructor creates one vertical LinearLayout as the only child. Each
 * bind call clears that layout and adds one TextView per block, so a repeated bind replaces the
 * earlier lines instead of appending to them.
 */
package io.zenrolin.android.view.deck.wikipedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.WikipediaEntity;
import io.zenrolin.android.util.DisplayUtils;

import java.util.List;

public class WikipediaDeckContentDebugView extends FrameLayout {


//region - init

    protected WikipediaDeckContentDebugView() {
        super(null);
    }

    /**
     * Only this constructor creates itemsLayout, and bind and addLine depend on it.
     */
    public WikipediaDeckContentDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

//endregion


//region - public

    public void bind(PictureEntity picture) {
        itemsLayout.removeAllViews();

        addPictureId(picture);

        List<ContentEntity> contents = picture.contents;
        // Entities with a null provider are skipped, and only WIKIPEDIA providers produce a block.
        // The number is the 1-based position in contents, so for [photo, wikipedia, wikipedia] the
        // blocks are labelled "2)" and "3)".
        if (contents != null && contents.size() >= 1) {
            for (int i = 0, size = contents.size(); i < size; i++) {
                ContentEntity entity = contents.get(i);
                if (entity.provider != null) {
                    switch (entity.provider) {
                        case WIKIPEDIA:
                            addWikipediaEntry(entity.wikipediaEntity, i + 1);
                            break;
                    }
                }
            }
        }
    }


//endregion


//region - layouts

    private void addPictureId(PictureEntity picture) {
        StringBuilder sb = new StringBuilder();
        sb.append("pictureId: ").append(picture.pictureId).append(DisplayUtils.lineSeparator());
        addLine(sb.toString());
    }

    private void addWikipediaEntry(WikipediaEntity entity, int index) {
        StringBuilder sb = new StringBuilder();
        // Each block is an index line followed by four label/value lines. The labels are padded
        // with spaces so the values start at the same column.
        sb.append(index).append(")").append(DisplayUtils.lineSeparator());
        sb.append("title:  ").append(entity.title).append(DisplayUtils.lineSeparator());
        sb.append("pageId: ").append(entity.pageId).append(DisplayUtils.lineSeparator());
        sb.append("lang:   ").append(entity.lang).append(DisplayUtils.lineSeparator());
        sb.append("url:    ").append(entity.url).append(DisplayUtils.lineSeparator());
        addLine(sb.toString());
    }

    /**
     * Every block, including its embedded line separators, becomes a single TextView in the
     * secondary text colour, stacked in order of addition.
     */
    private void addLine(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.text_secondary));

        itemsLayout.addView(textView);
    }

    private LinearLayout itemsLayout;

//endregion


}
