/*
 * Bundles a recipient list, an index and a selected flag; the list reference is stored as given.
 */
package io.zenrolin.android.view.drop;

import java.util.List;

public class RecipientsSnapshot {
  public List<Recipient> items;
  public int index;
  public boolean selected;

  public RecipientsSnapshot(List<Recipient> items, int index, boolean selected) {
    this.items = items;
    this.index = index;
    this.selected = selected;
  }
}
