package io.zenrolin.android.util;

import android.view.View;

public class ViewUtils {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view and frees its space (GONE).
     */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Hides the view but keeps its space (INVISIBLE).
     */
    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * True unless the view is GONE, which takes no part in layout.
     */
    public static boolean isReadyForLayout(View view) {
        return view.getVisibility() != View.GONE;
    }
}
