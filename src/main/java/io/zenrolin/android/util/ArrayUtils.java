package io.zenrolin.android.util;

import android.content.Context;

/**
 * Static helpers for CharSequence arrays. There is also a factory for LauncherHintStore.
 */
public class ArrayUtils {

    /**
     * Returns index of the given {@link CharSequence} within the given array, or -1 if it isn't there.
     */
    public static int indexOf(CharSequence[] array, CharSequence item) {
        // Calls equals on each element, so elements must be non-null. A null item matches nothing.
        // Returns the first match.
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a copy of the given array without the item at the given position.
     */
    public static CharSequence[] removeAt(CharSequence[] array, int position) {
        // The array must be non-empty. A position outside the range drops the last item. Example:
        // ["a","b","c"] at 1 gives ["a","c"].
        CharSequence[] newArray = new CharSequence[array.length - 1];
        for (int i = 0, j = 0; i < array.length && j < newArray.length; i++, j++) {
            if (i == position) {
                j = j - 1;
                continue;
            }
            newArray[j] = array[i];
        }
        return newArray;
    }

    public static LauncherHintStore createLauncherHintStore(Context context) {
        return new LauncherHintStore(context);
    }

}
