/*
 * Callbacks for tutorial gestures, with or without a position argument.
 */
package io.zenrolin.android;

public interface TutorialActionListener {
    void onAction();
    void onActionAt(int position);
}
