/*
 * A follow button bound to one user id. When the follow state is changed, it sends an add or
 * remove connection request through ApiManager and posts a NamedValue with that id on the default
 * EventBus. While attached to the window, it receives AddOrRemoveUserConnection results and either
 * sets its activated state or shows an error toast. bind must be called first, because an empty id
 * makes both the request and the result handling do nothing.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ToastUtils;

public class FollowUnfollowUserButton extends BaseFollowButton {

    private String userId;

    public FollowUnfollowUserButton(Context context) {
        super(context);
    }

    public FollowUnfollowUserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUnfollowUserButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowUnfollowUserButton(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The isRegistered check avoids registering a second time when the view is reattached, which
     * greenrobot EventBus would reject.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing is sent when the id is empty or no account exists, and the missing account is only
     * logged. The current activated state picks the request type: activated sends 2, otherwise 1.
     * The activated state itself is left unchanged here until the result event arrives.
     */
    @Override protected void onFollowChanged() {
        if (!TextUtils.isEmpty(userId)) {
            if (!AccountHelper.hasAccount(getContext())) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("FollowUnfollowUserButton", "[onClick] no account");
                }
            } else {
                // type 2 removes the connection, type 1 adds it
                ApiManager.addOrRemoveUserConnection(
                        ZenroLinApiUtils.getZenroLinService(getContext(), AccountHelper.getAccount(getContext())),
                        isActivated() ? 2 : 1,
                        userId);
                refreshColor();
                EventBus.getDefault().post(new NamedValue(userId));
            }
        }
    }

    public void onEvent(ApiManager.AddOrRemoveUserConnection e) {
        // Every attached button receives every result event, so the id comparison keeps each
        // button to its own user.
        if (!TextUtils.isEmpty(userId) && e.getId().equals(userId)) {
            if (e.hasError()) {
                // On error, the current activated value is re-applied, leaving the follow state as
                // it was before the request.
                setActivated(isActivated());
                // Errors map to messages as follows: 503 shows a long toast, a 401 with API error
                // code 999 shows a long invalid-key toast, any other 401 shows a short toast, and
                // everything else shows the generic follow error.
                if (ZenroLinApiUtils.isHttpErrorCode(e.getError(), 503)) {
                    ToastUtils.showLongToast(getContext(), R.string.error_api_503);
                } else if (ZenroLinApiUtils.isHttpErrorCode(e.getError(), 401)) {
                    if (ZenroLinApiUtils.hasApiErrorCode(e.getError(),
                            999)) {
                        ToastUtils.showLongToast(getContext(), R.string.error_api_401_invalid_api_key);
                    } else {
                        ToastUtils.showToast(getContext(), R.string.error_api_401);
                    }
                } else { // other errors
                    ToastUtils.showToast(getContext(), R.string.follow_unfollow_error);
                }
            } else {
                // On success, type 1 marks the button activated and type 2 clears it. Any other
                // type leaves it unchanged.
                switch (e.getType()) {
                    case 1:
                        setActivated(true);
                        break;
                    case 2:
                        setActivated(false);
                        break;
                }
            }
        }
    }

    /**
     * Sets the id and initial state without sending any request.
     */
    public void bind(String userId, boolean isFollowing) {
        this.userId = userId;
        setActivated(isFollowing);
    }
}
