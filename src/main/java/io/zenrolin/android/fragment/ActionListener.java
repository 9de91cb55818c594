/*
 * Single-method callback with no arguments or result, invoked when an action happens.
 */
package io.zenrolin.android.fragment;

public interface ActionListener {
    void onAction();
}
