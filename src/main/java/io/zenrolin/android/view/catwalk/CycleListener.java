package io.zenrolin.android.view.catwalk;

/**
 * Reusable callback to handle cycles.
 */
public interface CycleListener {

    /**
     * Invoked whenever the cycle is completed.
     */
    void onCycle();
}
