/*
 * Models one entry of the launcher hint list that Gson reads from JSON, which LauncherHintStore
 * searches by packageName. The @SerializedName annotations bind hyphenated JSON keys such as
 * "package-name" to camel-case fields, while name and link use their own field names. toString
 * lists every field for logging.
 */
package io.zenrolin.android.util;

import com.google.gson.annotations.SerializedName;

public class LauncherHint {

    public String name;

    @SerializedName("package-name")
    public String packageName;

    @SerializedName("change-wallpaper-gesture")
    public String changeWallpaperGesture;

    @SerializedName("show-deck-gesture")
    public String showDeckGesture;

    /**
     * Gson leaves this false, and the string fields null, when an entry lacks the key.
     */
    @SerializedName("harmony-mode")
    public boolean harmonyMode;

    public String link;

    @Override
    public String toString() {
        return "LauncherHint{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", changeWallpaperGesture='" + changeWallpaperGesture + '\'' +
                ", showDeckGesture='" + showDeckGesture + '\'' +
                ", harmonyMode=" + harmonyMode +
                ", link='" + link + '\'' +
                '}';
    }

}
