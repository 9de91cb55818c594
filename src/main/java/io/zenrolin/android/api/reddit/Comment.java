package io.zenrolin.android.api.reddit;

/**
 * Gson fills these fields from the reddit comment data by matching names.
 */
public class Comment {

    public String author;

    public String body;

    /**
     * HTML in body_html field.
     */
    public String body_html;

    public int score;

}
