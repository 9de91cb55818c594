/*
 * Shows one avatar and a sentence naming the collection that brought the picture into the deck.
 * setExplanation reads only the first collection in the explanation. The owner's kind decides what
 * the avatar shows (the owner for a page, the collection for a user) and which string template
 * wraps the collection name. The name at the end of the sentence is then coloured with a span
 * whose colour comes from the collection's colours.
 */
package io.zenrolin.android.view.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.Picture.CollectionExplanation;
import io.zenrolin.android.util.ColorHelper;
import io.zenrolin.android.view.AvatarView;

/**
 * Shows an explanation from why this picture is in deck.
 */
public class DeckContentCollectionExplanationView extends FrameLayout {
    private AvatarView avatar;
    private TextView title;

    public DeckContentCollectionExplanationView(Context context) {
        super(context);
        init();
    }

    public DeckContentCollectionExplanationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeckContentCollectionExplanationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeckContentCollectionExplanationView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_deck_content_collection_explanation, this, true);

        avatar = (AvatarView) findViewById(R.id.avatar);
        title = (TextView) findViewById(R.id.title);
    }

    public void setExplanation(CollectionExplanation explanation) {
        // Null, missing or empty collections return early and keep whatever avatar and title were
        // set before; nothing is cleared.
        if (explanation == null || explanation.collections == null ||
                explanation.collections.size() < 1) {
            return;
        }

        CollectionNode collection = explanation.collections.get(0);

        SpannableStringBuilder text;
        // Any owner kind other than PAGE or USER throws IllegalArgumentException, so a new kind
        // needs its own case here.
        switch (collection.owner.kind) {
            case PAGE:
                avatar.setUserNode(collection.owner);
                text = new SpannableStringBuilder(getResources().getString(
                        R.string.deck_view_collection_explanation_from_page,
                        collection.name));
                break;
            case USER:
                avatar.setCollectionNode(collection);
                text = new SpannableStringBuilder(getResources().getString(
                        R.string.deck_view_collection_explanation_from_collection,
                        collection.name));
                break;
            default:
                throw new IllegalArgumentException("Unknown UserNode.Kind");
        }

        // The collection's body colour is used when it is light; otherwise the title colour is
        // used.
        int linkColor = ColorHelper.isLightColor(collection.color.getBodyAsInt())
                ? collection.color.getBodyAsInt()
                : collection.color.getTitleAsInt();

        // If the chosen colour is still not light, it is replaced by ColorHelper's contrasting
        // colour for white.
        if (!ColorHelper.isLightColor(linkColor)) {
            linkColor = ColorHelper.contrastingColor(Color.WHITE);
        }

        // The span covers the last collection.name.length() characters, so the string resources
        // must end with the name. For example, a 20-character text with a 6-character name colours
        // characters 14 to 20.
        text.setSpan(new ForegroundColorSpan(linkColor),
                text.length() - collection.name.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        title.setText(text);
    }
}
