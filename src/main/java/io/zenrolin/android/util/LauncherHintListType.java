/*
 * Gson type token that keeps the List of LauncherHint element type at runtime so a JSON array can
 * be read into that list.
 */
package io.zenrolin.android.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LauncherHintListType extends TypeToken<List<LauncherHint>> {

    final LauncherHintStore owner;

    LauncherHintListType(LauncherHintStore owner) {
        this.owner = owner;
    }

}
