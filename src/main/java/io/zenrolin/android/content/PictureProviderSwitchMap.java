/*
 * Builds, once when the class loads, an array indexed by a Picture.Content.Provider ordinal that
 * gives each listed constant a fixed case number from 1 to 6.
 */
package io.zenrolin.android.content;

import io.zenrolin.android.api.Picture;

// Ordinal lookup table used when switching on Picture.Content.Provider.
class PictureProviderSwitchMap {
    static final int[] providerOrdinals;

    static
    {
        // Slots for constants not set below keep the default 0, which matches no case.
        providerOrdinals = new int[Picture.Content.Provider.values().length];
        // Catching NoSuchFieldError lets a constant missing at runtime leave its slot at 0 instead
        // of failing class initialisation. For example, REDDIT always maps to 1, whatever its
        // ordinal.
        try { providerOrdinals[Picture.Content.Provider.REDDIT.ordinal()] = 1; } catch (NoSuchFieldError ignored) { }
        try { providerOrdinals[Picture.Content.Provider.WIKIPEDIA.ordinal()] = 2; } catch (NoSuchFieldError ignored) { }
        try { providerOrdinals[Picture.Content.Provider.THE_MOVIE_DB.ordinal()] = 3; } catch (NoSuchFieldError ignored) { }
        try { providerOrdinals[Picture.Content.Provider.FACEBOOK.ordinal()] = 4; } catch (NoSuchFieldError ignored) { }
        try { providerOrdinals[Picture.Content.Provider.WEBSITE.ordinal()] = 5; } catch (NoSuchFieldError ignored) { }
        try { providerOrdinals[Picture.Content.Provider.FACEBOOK_LINK_POST.ordinal()] = 6; } catch (NoSuchFieldError ignored) { }
    }
}
