/*
 * Reports a tap on a group row's header to the row's group callback, together with the bound
 * group. The tap does nothing until bind has set a group, or while no callback is set.
 */
package io.zenrolin.android.view.collections;

import android.view.View;

class GroupedCollectionsClickListener implements View.OnClickListener {

    final GroupedCollectionsView view;

    GroupedCollectionsClickListener(GroupedCollectionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.collections != null && view.groupClickListener != null) {
            view.groupClickListener.onGroupClick(v, view.collections);
        }
    }
}
