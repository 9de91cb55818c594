/*
 * Shows a dialog introducing the user whose id was passed in, with header image, avatar, welcome
 * text and, for existing users, a follow button. onCreate reads the id and type from the
 * arguments. onCreateDialog inflates the view, starts the profile request and picks the positive
 * button by type. The response comes back as an EventBus event while the fragment is registered
 * between onStart and onStop. handleProfileResponse ignores responses for other profile URIs, then
 * shows either the error view or the profile and caches it. Dismissing the dialog notifies the
 * host activity if it implements ActionListener.
 */
package io.zenrolin.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Profile;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.CachedProfile;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.AvatarView;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.FollowUnfollowUserButton;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.NamedValue;
import io.zenrolin.android.view.RatioImageView;

import retrofit.RetrofitError;

public class AppInviteDialogFragment extends DialogFragment {

    /**
     * Values for the type argument; they choose the positive button and the welcome text. Any
     * other value leaves both switches without a match, so the dialog has no positive button and
     * the message keeps its layout text.
     */
    public static final int TYPE_NEW_USER = 0;
    public static final int TYPE_EXISTING_USER = 1;

    private LoadingBirdView loadingBird;
    private ErrorBirdView errorBird;
    private ViewGroup header;
    private RatioImageView headerImage;
    private AvatarView avatar;
    private TextView welcomeMessage;
    private FollowUnfollowUserButton followButton;
    /**
     * Set once in onCreate from the arguments and read when building the dialog and when filling
     * in the profile.
     */
    private int type;
    private Profile profile;

    /**
     * Profile id from the arguments; it is both the id sent to the API and the key for the profile
     * URI that incoming responses are matched against.
     */
    String userId;

    /**
     * Stores the two arguments under the keys onCreate reads; a fragment made without them fails
     * in onCreate.
     */
    public static AppInviteDialogFragment newInstance(String userId, int type) {
        AppInviteDialogFragment fragment = new AppInviteDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = getArguments().getString("user_id");
        // Null and empty ids are both rejected here, before any request can use them.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalStateException("userId must not be empty");
        }

        // The key check is needed because getInt returns 0 for a missing key, and 0 is
        // TYPE_NEW_USER, so a missing type would otherwise pass silently as a new user.
        if (!getArguments().containsKey("type")) {
            throw new IllegalStateException("type must not be empty");
        }
        type = getArguments().getInt("type");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog below hosts the view.
        View baseView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_invite_dialog, null);
        loadingBird = (LoadingBirdView) baseView.findViewById(R.id.loading_bird);
        errorBird = (ErrorBirdView) baseView.findViewById(R.id.error_bird);
        header = (ViewGroup) baseView.findViewById(R.id.header);
        headerImage = (RatioImageView) baseView.findViewById(R.id.header_image);
        avatar = (AvatarView) baseView.findViewById(R.id.avatar);
        welcomeMessage = (TextView) baseView.findViewById(R.id.welcome_message);
        followButton = (FollowUnfollowUserButton) baseView.findViewById(R.id.follow_unfollow_user);

        // Only starts the request; the result arrives later through one of the onEvent methods.
        loadProfile();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(baseView);

        switch (type) {
            case TYPE_NEW_USER: {
                builder.setPositiveButton(R.string.ok, new DismissClickListener(this));
                break;
            }
            case TYPE_EXISTING_USER: {
                builder.setPositiveButton(R.string.app_invite_dialog_button_view_profile,
                        new ViewProfileClickListener(this));
                break;
            }
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run again after onStop or while still registered, and EventBus refuses a
        // second registration of the same subscriber, so the check keeps register from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // After this no profile responses reach the fragment until the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from a button or from cancelling.
        if (getActivity() instanceof ActionListener) {
            ((ActionListener) getActivity()).onAction();
        }
    }

    private void loadProfile() {
        // With an account the request uses the authenticated service; without one it uses the
        // public endpoint. Both pass the profile URI as caller data, which handleProfileResponse
        // compares against this fragment's URI.
        if (AccountHelper.hasAccount(getActivity())) {
            ApiManager.getProfile(
                    ZenroLinApiUtils.getZenroLinService(getActivity(), AccountHelper.getAuthToken(getActivity())),
                    userId,
                    DeepLinkUris.profileUri(userId));
        } else {
            ApiManager.getPublicProfile(
                    ZenroLinApiUtils.getZenroLinService(getActivity()),
                    userId,
                    DeepLinkUris.profileUri(userId));
        }
    }

    /**
     * Both response types carry the URI from loadProfile as the first caller-data element and go
     * through the same handler.
     */
    public void onEvent(ApiManager.GetProfileResponse response) {
        handleProfileResponse(response.getError(), response.getData(), (String) response.getCallerData()[0]);
    }

    public void onEvent(ApiManager.GetPublicProfileResponse response) {
        handleProfileResponse(response.getError(), response.getData(), (String) response.getCallerData()[0]);
    }

    private void handleProfileResponse(RetrofitError err, Profile profile, String uri) {
        // Several fragments can listen to the same events, so only a response whose URI equals
        // this user's profile URI is handled; a missing URI is also dropped.
        if (TextUtils.isEmpty(uri) || !DeepLinkUris.profileUri(userId).equals(uri)) {
            // not our response
            return;
        }

        // Any error or a null profile leads to the error view. A 503 adds a toast; a 401 with API
        // code 999 opens the update dialog instead of the 401 toast; other failures show no toast.
        if (err != null || profile == null) {
            if (ZenroLinApiUtils.isHttpErrorCode(err, 503)) {
                ToastUtils.showToast(getActivity(), R.string.error_api_503);
            } else if (ZenroLinApiUtils.isHttpErrorCode(err, 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(err, 999)) {
                    // 999 = Outdated app version
                    OutdatedAppVersionDialogFragment fragment = new OutdatedAppVersionDialogFragment();
                    fragment.show(getFragmentManager(), null);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.error_api_401);
                }
            }

            showError(getString(R.string.profile_error_unable_to_load_profile));
            return;
        }
        // showProfile sets this.profile, which the cache save below reads, so it has to run first.
        showProfile(profile);
        showProfileContent();

        ProfileCacheManager.getInstance(getActivity()).
                saveProfile(userId, new CachedProfile(this.profile));
    }

    /**
     * Fills the views from the profile; a null profile is stored but leaves the views untouched.
     */
    private void showProfile(Profile profile) {
        this.profile = profile;
        if (this.profile != null) {
            loadHeaderImage();
            avatar.setUserNode(profile.user_node);
            // Falls back to a generic string when the user node or its name is missing.
            String name = profile.user_node != null && !TextUtils.isEmpty(profile.user_node.name) ?
                    profile.user_node.name : getString(R.string.someone);
            switch (type) {
                case TYPE_NEW_USER: {
                    welcomeMessage.setText(getString(R.string.app_invite_dialog_message_new_user, name));
                    break;
                }
                case TYPE_EXISTING_USER: {
                    welcomeMessage.setText(getString(R.string.app_invite_dialog_message_existing_user, name));
                    break;
                }
            }
            // The follow button needs both the user id and the current follow state, so it stays
            // hidden for new users or when you_follow is unknown.
            if (type == TYPE_EXISTING_USER &&
                    profile.user_node != null && profile.user_node.you_follow != null) {
                ViewUtils.show(followButton);
                followButton.bind(profile.user_node._id, profile.user_node.you_follow);
            } else {
                ViewUtils.hide(followButton);
            }
        }
    }

    private void loadHeaderImage() {
        // Before layout the view width is 0, so the screen width stands in when choosing the image
        // size.
        int width = headerImage.getWidth();
        if (width < 1) {
            width = DisplayUtils.getScreenSize(getActivity()).x;
        }

        if (profile != null && profile.header_image != null && profile.header_image.sources != null) {

            // Picks the source closest to the width; when there is no header image, no sources or
            // no match, the bundled wallpaper is shown instead.
            Source source = SourceSelector.pickSourceNear(profile.header_image.sources, width, true);
            if (source != null) {
                Glide.with(getActivity()).load(source.getUrl()).into(headerImage);
                return;
            }
        }

        loadDefaultHeaderImage();
    }

    private void loadDefaultHeaderImage() {
        int width = headerImage.getWidth();
        if (width < 1) {
            width = DisplayUtils.getScreenSize(getActivity()).x;
        }
        // Before layout the height is 0 as well, so it is computed from the width with the same
        // rule as calculateHeaderHeight.
        int height = headerImage.getHeight();
        if (height < 1) {
            height = AppInviteDialogFragment.calculateHeaderHeight(getActivity(), width);
        }

        Glide.with(getActivity())
                .load(R.drawable.default_wallpaper)
                .override(width, height)
                .centerCrop()
                .into(headerImage);
    }

    /**
     * Logs an analytics event for each NamedValue event delivered while registered; the value
     * itself is not read.
     */
    public void onEvent(NamedValue value) {
        AnalyticsUtils.trackEvent(getActivity(), "app-invite", "follow-unfollow-button-pressed");
    }

    /**
     * Stops and hides the loading view, hides the profile views and shows the message in the error
     * view.
     */
    private void showError(String message) {
        loadingBird.stopAnimation();
        ViewUtils.hide(loadingBird);
        ViewUtils.hide(header);
        ViewUtils.hide(welcomeMessage);
        errorBird.setText(message);
        ViewUtils.show(errorBird);
    }

    /**
     * The counterpart of showError: hides both the loading and error views and reveals the header
     * and welcome text.
     */
    private void showProfileContent() {
        loadingBird.stopAnimation();
        ViewUtils.hide(loadingBird);
        ViewUtils.hide(errorBird);
        ViewUtils.show(header);
        ViewUtils.show(welcomeMessage);
    }

    /**
     * Height is 9/16 of the width, capped at 202 dp. For a 1080 px width the ratio gives 607.5; if
     * 202 dp converts to 404 px, the result is 404. The int cast drops any fraction.
     */
    public static int calculateHeaderHeight(Context context, int screenWidth) {
        return (int) Math.min(screenWidth * 0.5625f /* 16:9 aspect ratio */,
                DisplayUtils.dpToPx(context, 202.0f));
    }
}
