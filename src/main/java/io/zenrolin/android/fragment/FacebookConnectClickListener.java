/*
 * Handles the connect button. Whether the account's identity providers include FACEBOOK picks one
 * of two activities, launched for result from the hosting activity, and an analytics event is
 * logged with a label for the chosen branch.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.FacebookGrantReadPermissionsActivity;
import io.zenrolin.android.FacebookLoginFlowActivity;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;

class FacebookConnectClickListener implements View.OnClickListener {

    final SuggestedPageCollectionsFragment fragment;

    FacebookConnectClickListener(SuggestedPageCollectionsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Without that provider the login flow runs first; with it, the read-permission grant
        // runs.
        if (!AccountHelper.getIdentityProviders(fragment.getContext())
                .contains(IdentityProvider.FACEBOOK)) {
            // user hasn't connected his Facebook account with his ZenroLin account
            Intent intent = new Intent(fragment.getContext(), FacebookLoginFlowActivity.class);
            // Launched from the activity, so the result goes to the activity's onActivityResult;
            // request codes 1 and 2 tell the two flows apart.
            fragment.getActivity().startActivityForResult(intent, 1);
            // Logged after the launch, under the "pages" category.
            AnalyticsUtils.trackEventWithLabel(fragment.getContext(), "pages",
                    "login-button-click", "facebook");
        }
        else {
            // user has connected Facebook and can now grant ZenroLin the read permissions
            Intent intent = new Intent(fragment.getContext(),
                    FacebookGrantReadPermissionsActivity.class);
            fragment.getActivity().startActivityForResult(intent, 2);
            AnalyticsUtils.trackEventWithLabel(fragment.getContext(), "pages",
                    "connect-button-click", "facebook");
        }
    }

}
