/*
 * Holds the intro text that PageJsonDeserializer takes from the first page with an extract.
 */
package io.zenrolin.android.api.wikipedia;

public class Page {

    public String extract;

}
