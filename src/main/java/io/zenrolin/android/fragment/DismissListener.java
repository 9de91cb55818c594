/*
 * Implemented by a host activity; SystemAlertPermissionDialog calls onDismissed when it is
 * dismissed.
 */
package io.zenrolin.android.fragment;

public interface DismissListener {
    void onDismissed();
}
