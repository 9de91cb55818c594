/*
 * Hands each edit of the name field to the dialog, which decides whether Done shows.
 */
package io.zenrolin.android.view.retap;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether Done may show each time the collection name changes.
 */
class CollectionNameTextWatcher implements TextWatcher {

  final CreateCollectionDialog dialog;

  CollectionNameTextWatcher(CreateCollectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Passes no text, since updateDoneVisibility takes no argument. It runs once per edit, after
    // the text has changed.
    dialog.updateDoneVisibility();
  }
}
