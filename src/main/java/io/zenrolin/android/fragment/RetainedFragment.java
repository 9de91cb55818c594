package io.zenrolin.android.fragment;

import android.support.v4.app.Fragment;

/**
 * Base fragment that enables cross-configuration retaining of its data. Sub-classes can hold data.
 */
public abstract class RetainedFragment extends Fragment {

    public RetainedFragment() {
        super();
        // Retained across configuration changes, so subclass fields survive activity recreation.
        setRetainInstance(true);
    }


}
