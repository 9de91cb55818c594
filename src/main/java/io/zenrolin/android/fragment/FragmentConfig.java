package io.zenrolin.android.fragment;

/**
 * A configuration object for a fragment.
 */
public class FragmentConfig {

    /** Whether the click listeners are attached. */
    final boolean enabled;

    /**
     * The featured page reads enabled only when it builds its adapter.
     */
    public FragmentConfig(boolean enabled) {
        this.enabled = enabled;
    }

}
