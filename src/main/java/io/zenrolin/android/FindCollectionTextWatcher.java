/*
 * Turns edits of the collection search field into search requests for FindCollectionBaseActivity,
 * and only afterTextChanged acts. An empty field clears the stored results and hides the list and
 * progress. Text of three or more characters shows progress and sends ApiManager.findCollection
 * with the page's search type.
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

class FindCollectionTextWatcher implements TextWatcher {

    final FindCollectionBaseActivity activity;

    FindCollectionTextWatcher(FindCollectionBaseActivity activity) {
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
            if (activity.findCollection != null && activity.findCollection.results != null) {
                // The results are cleared in place on the stored response, so the old list does
                // not remain after the field is emptied.
                activity.findCollection.results.clear();
            }
            activity.hideResults();
            activity.hideProgress();
        } else {
            // One or two characters do nothing. For example, "ab" returns early with progress and
            // views unchanged, while "abc" sends a request.
            if (query.length() < 3) {
                return;
            }
            activity.showProgress();

            // Progress is already shown at this point, so the spinner is hidden again before
            // returning.
            if (!AccountHelper.hasAccount(activity)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("FindCollectionActivity", "[afterTextChanged] no account");
                }
                activity.hideProgress();
                return;
            }

            // The activity's handler compares the reply's caller data with the current text to
            // drop outdated replies.
            ApiManager.findCollection(ZenroLinApiUtils.getZenroLinService(activity,
                    AccountHelper.getAccount(activity)), query, activity.pageConfig.searchType, query);
        }
    }
}
