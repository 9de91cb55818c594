/*
 * An immutable holder for a single string value.
 */
package io.zenrolin.android.view;

public class NamedValue {
    private final String value;

    public NamedValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
