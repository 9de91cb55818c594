/*
 * Handles the toolbar's up arrow for UserListFragment by opening the screen the list belongs to,
 * together with its declared parent activities. It reads the list type and id from the fragment's
 * arguments. Follower and following lists lead to a profile, and subscriber lists lead to a
 * collection.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.ProfileActivity;

class UserListNavigationListener implements View.OnClickListener {
    /**
     * The fragment supplies the arguments and the activity used to build intents and, in the
     * default case, to finish.
     */
    final UserListFragment fragment;

    UserListNavigationListener(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final int type = fragment.getArguments().getInt(UserListFragment.ARG_TYPE);
        // getInt returns 0 when ARG_TYPE is absent, which takes the followers branch.
        switch (type) {
            case UserListFragment.TYPE_USER_FOLLOWERS:
            case UserListFragment.TYPE_USER_FOLLOWING:
                final Intent profileIntent = new Intent(fragment.getActivity(), ProfileActivity.class);
                profileIntent.putExtra("io.zenrolin.android.extra.USER_ID",
                        fragment.getArguments().getString(UserListFragment.ARG_TYPE_ID));

                // addNextIntentWithParentStack places the target's manifest parent activities
                // beneath it, so back from the profile walks up that chain instead of returning to
                // this list.
                final TaskStackBuilder profileBuilder = TaskStackBuilder.create(fragment.getActivity());
                profileBuilder.addNextIntentWithParentStack(profileIntent)
                        .startActivities();
                break;
            case UserListFragment.TYPE_COLLECTION_SUBSCRIBERS:
                final Intent collectionIntent = new Intent(fragment.getActivity(), CollectionActivity.class);
                collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_ID",
                        fragment.getArguments().getString(UserListFragment.ARG_TYPE_ID));
                // The list subtitle is reused as the collection name, so it must hold the
                // collection's name for subscriber lists.
                collectionIntent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME",
                        fragment.getArguments().getString(UserListFragment.ARG_SUBTITLE));

                final TaskStackBuilder collectionBuilder = TaskStackBuilder.create(fragment.getActivity());
                collectionBuilder.addNextIntentWithParentStack(collectionIntent)
                        .startActivities();
                break;
            // newInstance accepts only the three known types. This branch therefore runs only when
            // the arguments were set some other way, and it just closes the activity.
            default:
                fragment.getActivity().finish();
                break;
        }
    }
}
