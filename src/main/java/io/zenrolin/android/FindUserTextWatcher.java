/*
 * Turns edits of the user search field into ApiManager.findUser requests for FindUserActivity.
 * Clearing the field empties the stored results and hides the list and progress. Texts of one or
 * two characters are ignored, and three or more show progress and send the request.
 */
package io.zenrolin.android;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;

class FindUserTextWatcher implements TextWatcher {

    final FindUserActivity activity;

    FindUserTextWatcher(FindUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final String query = s.toString();
        if (TextUtils.isEmpty(query)) {
            // FindUserAdapter reads this same list, so emptying it leaves a count of 1, the header
            // row alone.
            if (activity.userSearchResult != null && activity.userSearchResult.results != null) {
                activity.userSearchResult.results.clear();
            }
            activity.hideResults();
            activity.hideProgress();
        } else {
            // For example, "jo" is ignored and the previous list stays, while "joe" sends a
            // request.
            if (query.length() < 3) {
                return;
            }
            activity.showProgress();

            // Progress is shown before this check, so it is hidden again when there is no account.
            if (!AccountHelper.hasAccount(activity)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("FindUserActivity", "[afterTextChanged] no account");
                }
                activity.hideProgress();
                return;
            }

            ApiManager.findUser(ZenroLinApiUtils.getZenroLinService(activity,
                    AccountHelper.getAccount(activity)), query, query);
        }

    }
}
