/*
 * Loads the hint list from the launcher_hints.json asset once, at construction, and answers exact
 * package-name lookups from memory. Instances come from ArrayUtils.createLauncherHintStore, since
 * the constructor is package-private.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class LauncherHintStore {

    private List<LauncherHint> hints;

    LauncherHintStore(Context context) {
        hints = FileUtils.readJsonAsset(context, "launcher_hints.json", new LauncherHintListType(this));
    }

    public LauncherHint findByPackageName(String packageName) {
        // A null or empty package name returns null without scanning, as does a name that no entry
        // matches exactly.
        if (!TextUtils.isEmpty(packageName)) {
            int size = hints.size();
            for (int i = 0; i < size; i++) {
                LauncherHint hint = hints.get(i);
                if (packageName.equals(hint.packageName)) {
                    return hint;
                }
            }
        }
        return null;
    }

}
