/*
 * Hands each edit of the search field to the recipients view, which does the filtering itself.
 */
package io.zenrolin.android.view.drop;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the recipient list by name as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

    final RecipientsView view;

    SearchTextWatcher(RecipientsView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit with the whole current text, not just the changed range, so clearing
        // the field passes an empty string.
        view.filterRecipients(s.toString());
    }
}
