/*
 * Stand-in for Google Analytics' HitBuilders: build a hit as a map of its parameters
 * ("t" hit type, "ec" category, "ea" action, "el" label).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // The keys lack the leading ampersand ("&t", "&ec") that Google Analytics' own
            // HitBuilders uses for parameter names.
            hit.put("t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("el", label);
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }

        private EventBuilder set(String key, String value) {
            if (value != null) {
                hit.put(key, value);
            }
            return this;
        }
    }
}
