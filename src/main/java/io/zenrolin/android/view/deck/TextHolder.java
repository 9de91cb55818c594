/*
 * A mutable holder for one public string, which may be replaced after construction.
 */
package io.zenrolin.android.view.deck;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
