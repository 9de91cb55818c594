/*
 * Immutable holder for a single string id, read back through getValue.
 */
package io.zenrolin.android.view.collections;

public class IdWrapper {

    private final String _id;

    public IdWrapper(String _id) {
        this._id = _id;
    }

    public String getValue() {
        return _id;
    }

}
