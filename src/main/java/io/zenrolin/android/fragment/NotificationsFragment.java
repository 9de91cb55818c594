/*
 * Home tab that inflates a layout holding a toolbar and an empty-state TextView. After the view
 * exists, it sets the toolbar's title and drawer icon and fills in the empty text.
 */
package io.zenrolin.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zenrolin.android.R;

/**
 * Third home tab. The backend serves no notification list, so the tab shows its toolbar and an
 * empty message.
 */
public class NotificationsFragment extends HomeFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain a Toolbar with R.id.toolbar and a TextView with
        // android.R.id.empty, or these lookups and casts fail.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.navigation_notifications);
        toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
        // Tapping the drawer icon goes through DrawerClickListener, which needs the host to be the
        // home activity.
        toolbar.setNavigationOnClickListener(new DrawerClickListener(this));

        TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
        emptyView.setText(R.string.notifications_empty);
    }
}
