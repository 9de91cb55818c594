/*
 * Contract for an image source, giving its URL, width and height.
 */
package io.zenrolin.android.content;

public interface Source {
    String getUrl();
    int getWidth();
    int getHeight();
}
