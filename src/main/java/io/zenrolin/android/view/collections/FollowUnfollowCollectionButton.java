/*
 * Follow button bound to one collection id. The onFollowChanged hook sends a subscribe or
 * unsubscribe request through ApiManager and posts an IdWrapper. The activated state, which means
 * followed, changes only when the matching ApiManager result event arrives on EventBus. The button
 * listens on the bus only while it is attached to a window.
 */
package io.zenrolin.android.view.collections;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.view.BaseFollowButton;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class FollowUnfollowCollectionButton extends BaseFollowButton {

    private String collectionId;

    public FollowUnfollowCollectionButton(Context context) {
        super(context);
    }

    public FollowUnfollowCollectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUnfollowCollectionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FollowUnfollowCollectionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps a view that is attached again from being registered with the bus a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops delivery to a detached view and lets the bus drop its reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
    }

    @Override
    protected void onFollowChanged() {
        // Nothing happens until bind has supplied an id; the onEvent handlers follow the same
        // rule.
        if (TextUtils.isEmpty(collectionId)) {
            return;
        }

        // Without an account no request is sent; the warning is logged only when WARN is loggable.
        if (!AccountHelper.hasAccount(getContext())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FollowUnfollowCollectionButton", "[onClick] no account");
            }
            return;
        }

        final ZenroLinApi zenroLinService = ZenroLinApiUtils.getZenroLinService(getContext(),
                AccountHelper.getAccount(getContext()));

        // Activated means followed, so this path unsubscribes. It deletes the collection's stored
        // pictures and requests a sync right away, without waiting for the result event.
        if (isActivated()) {
            ApiManager.removeUserSubscription(zenroLinService, collectionId);

            final ZenroLinApplication app = ZenroLinApplication.getInstance(getContext());
            EntityUtils.deletePicturesByCollectionId(app.getWritableDb(), app.getGsonCache(), collectionId);
            SyncUtils.requestSync(getContext());
        } else {
            // The add call takes a list of ids, so the single id is wrapped in one.
            final List<String> ids = new ArrayList<>();
            ids.add(collectionId);
            ApiManager.addUserSubscription(zenroLinService, ids);
        }

        refreshColor();

        // emit events
        EventBus.getDefault().post(new IdWrapper(collectionId));
    }

    /**
     * An add result may cover several ids and is acted on only if this button's id is among them;
     * e.g. ids [a, b] with id b.
     */
    public void onEvent(final ApiManager.AddUserSubscription event) {
        if (TextUtils.isEmpty(collectionId)) {
            return;
        }

        boolean found = false;
        for (int i = 0, len = event.getIds().size(); i < len; i++) {
            if (collectionId.equals(event.getIds().get(i))) {
                found = true;
                break;
            }
        }

        if (found) {
            if (event.hasError()) {
                showError(event.getError());
            } else {
                setActivated(true);
            }
        }
    }

    /**
     * A remove result carries one id, which is compared directly.
     */
    public void onEvent(final ApiManager.RemoveUserSubscription event) {
        if (TextUtils.isEmpty(collectionId)) {
            return;
        }

        if (event.getId().equals(collectionId)) {
            if (event.hasError()) {
                showError(event.getError());
            } else {
                setActivated(false);
            }
        }
    }

    private void showError(RetrofitError error) {
        setActivated(isActivated()); // trigger update

        // A 503, or a 401 with API error code 999, gets a long toast. Any other 401, and every
        // other failure, gets a short toast with its own message.
        if (ZenroLinApiUtils.isHttpErrorCode(error, 503)) {
            ToastUtils.showLongToast(getContext(), R.string.error_api_503);
        } else if (ZenroLinApiUtils.isHttpErrorCode(error, 401)) {
            if (ZenroLinApiUtils.hasApiErrorCode(error, 999)) {
                ToastUtils.showLongToast(getContext(), R.string.error_api_401_invalid_api_key);
            } else {
                ToastUtils.showToast(getContext(), R.string.error_api_401);
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.follow_unfollow_error);
        }
    }

    /**
     * Sets the state without refreshing colour; CollectionGridItem calls refreshColor separately
     * when forceRefresh is set.
     */
    public void bind(final String id, final boolean following) {
        collectionId = id;
        setActivated(following);
    }
}
