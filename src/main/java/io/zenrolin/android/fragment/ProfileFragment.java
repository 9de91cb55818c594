/*
 * Shows a user's profile header (cover, name, avatar, follower and following counts, follow
 * button) above a tabbed pager, and switches among loading, error and content views. The user
 * comes from the "user_id" argument, where empty or "me" means the signed-in user and selects a
 * likes and history tab set instead of the collection tabs. On a fresh start onViewStateRestored
 * tries ProfileCacheManager first and then asks ApiManager, whose GetProfileResponse comes back on
 * the EventBus to onEvent, which is registered only between onStart and onStop. Successful
 * responses are shown and written back to the cache, and saved state keeps the profile and which
 * of the three views was visible. Small listener classes in this package call back into the
 * package-private openFollowList, loadProfile, showProfile and showContent.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.FollowersFollowingsActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ApiManager.GetProfileResponse;
import io.zenrolin.android.api.Profile;
import io.zenrolin.android.api.Profile.HeaderImage;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.CachedProfile;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.AvatarView;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.FollowUnfollowUserButton;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.NamedValue;

import java.text.NumberFormat;

public class ProfileFragment extends Fragment {

    /**
     * Both listeners hold this fragment and are attached to the two count texts in onViewCreated.
     */
    private View.OnClickListener followersClickListener = new FollowersClickListener(this);
    private View.OnClickListener followingsClickListener = new FollowingsClickListener(this);

    /**
     * Sends an analytics screen name for each pager page selected, and needs the same tab order as
     * onViewCreated builds.
     */
    private OnPageChangeListener pageChangeListener = new ProfilePageListener(this);

    /**
     * Last profile passed to showProfile, possibly null, which is read by openFollowList and
     * setCover and saved in onSaveInstanceState.
     */
    private Profile profile;

    private View container;
    private LoadingBirdView loadingBird;
    private ErrorBirdView errorBird;
    private View profileContainer;
    private ImageView cover;
    private Toolbar toolbar;
    private AvatarView avatar;
    private TextView noFollowersText;
    private TextView noFollowingText;
    private FollowUnfollowUserButton followUnfollowButton;

    /**
     * Every reader takes the id from the "user_id" argument, and a null, empty or "me" value means
     * the signed-in user.
     */
    public static ProfileFragment newInstance(String userId) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three state views are toggled by showLoading, showError and showContent, so exactly
        // one of them is visible after any of those calls.
        this.container = view.findViewById(R.id.container);
        this.loadingBird = (LoadingBirdView) view.findViewById(R.id.loading_bird);
        this.errorBird = (ErrorBirdView) view.findViewById(R.id.error_bird);
        this.profileContainer = view.findViewById(R.id.profile_container);

        cover = (ImageView) view.findViewById(R.id.cover);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The toolbar sits over the cover and gets a top-to-bottom scrim drawable as its
        // background.
        toolbar.setBackground(ThemeUtils.getDrawable(getContext(), R.drawable.scrim_top_to_bottom));

        avatar = (AvatarView) view.findViewById(R.id.avatar);
        noFollowersText = (TextView) view.findViewById(R.id.no_followers);
        noFollowingText = (TextView) view.findViewById(R.id.no_following);
        followUnfollowButton = (FollowUnfollowUserButton) view.findViewById(R.id.follow_unfollow_user);

        noFollowersText.setOnClickListener(followersClickListener);
        noFollowingText.setOnClickListener(followingsClickListener);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Read without a default, so a missing argument is null, which the TextUtils.isEmpty
        // checks below treat like "me".
        String userId = getArguments().getString("user_id");

        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new UpNavigationListener(this));

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Keeps up to two pages on each side of the current one alive, so all three own-profile
        // tabs stay created.
        viewPager.setOffscreenPageLimit(2);

        ProfilePagerAdapter adapter = new ProfilePagerAdapter(getChildFragmentManager());
        // The activity feed is always added first, so position 0 is the activity tab in both tab
        // sets, which ProfilePageListener relies on.
        adapter.addTab(
                ProfileActivityFeedFragment.newInstance(getArguments().getString("user_id")),
                getString(R.string.profile_tab_activity));

        // The signed-in user gets three tabs (activity, likes, history), and another user gets
        // four (activity, following pages, following collections, created collections).
        if (TextUtils.isEmpty(userId) || "me".equals(userId)) {
            adapter.addTab(new ProfileLikeFeedFragment(), getString(R.string.profile_tab_likes));
            adapter.addTab(new ProfileHistoryFeedFragment(), getString(R.string.profile_tab_history));
        } else {
            adapter.addTab(
                    FollowingPageCollectionsFragment.newInstance(userId),
                    getString(R.string.profile_tab_following_pages));

            adapter.addTab(
                    FollowingCollectionsFragment.newInstance(userId),
                    getString(R.string.profile_tab_following_collections));

            adapter.addTab(
                    CreatedCollectionsFragment.newInstance(userId),
                    getString(R.string.profile_tab_created_collections));
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Uses the same own-profile test as the tab set above, giving fixed tabs for three and
        // scrollable tabs for four.
        if (TextUtils.isEmpty(userId) || "me".equals(userId)) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        viewPager.addOnLayoutChangeListener(new PageLayoutChangeListener(this));
    }

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Without an account only the error view is shown and nothing is loaded, whatever state
        // was saved.
        if (!AccountHelper.hasAccount(getActivity())) {
            showError(getString(R.string.error_no_account));

        } else if (savedInstanceState == null) {
            showLoading();

            // try the cache first, otherwise load the profile from the server
            if (!loadCachedProfile()) {
                loadProfile();
            }

        } else {
            // Codes come from onSaveInstanceState: 0 content, 1 loading, 2 error, and a missing
            // key reads as 0.
            switch (savedInstanceState.getInt("visible_view", 0)) {
                case 1: {
                    showLoading();
                    break;
                }
                case 2: {
                    showError(savedInstanceState.getString("error_text"));
                    return; // error view is visible, so we don't need to show the profile
                }
            }

            // Runs for codes 0, 1 and any unknown value, and a missing "profile" entry passes
            // null, which only clears the field.
            showProfile((Profile) savedInstanceState.getParcelable("profile"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored only when loaded, so a restore without it passes null to showProfile.
        if (profile != null) {
            outState.putParcelable("profile", profile);
        }

        // Checked in this order, so the content view wins if several are visible, and if none is
        // visible no code is written and restore treats it as 0.
        if (ViewUtils.isVisible(profileContainer)) {
            outState.putInt("visible_view", 0);

        } else if (ViewUtils.isVisible(loadingBird)) {
            outState.putInt("visible_view", 1);

        } else if (ViewUtils.isVisible(errorBird)) {
            outState.putInt("visible_view", 2);
            // The message is kept so the restored error view shows the same text.
            outState.putString("error_text", errorBird.getText().toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Responses posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Try to load the user profile from cache
     */
    private boolean loadCachedProfile() {
        // Uses the same key, defaulting to "me", that onEvent uses when saving, so a saved profile
        // is found again.
        String userId = getArguments().getString("user_id", "me");
        // The boolean from the cache manager decides whether onViewStateRestored must call
        // loadProfile itself, and ProfileCacheLoader calls loadProfile after a cache result.
        return ProfileCacheManager.getInstance(getActivity()).loadProfile(userId,
                new ProfileCacheLoader(this));
    }

    /**
     * Load the user profile from server.
     */
    void loadProfile() {
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(android.util.Log.WARN)) {
                Logger.warn("ProfileFragment", "[loadProfile] no account");
            }

            return;
        }

        // The request is asynchronous, and callerId is sent along so onEvent can skip responses
        // meant for another profile.
        ApiManager.getProfile(
                ZenroLinApiUtils.getZenroLinService(getActivity(),
                        AccountHelper.getAccount(getActivity())),
                getArguments().getString("user_id", "me"),
                callerId());
    }

    /**
     * Handles the profile response from the server.
     */
    public void onEvent(GetProfileResponse response) {
        // Responses without caller data are accepted, and otherwise only the first caller value is
        // compared.
        if (response.hasCallerData()) {
            if (!callerId().equals(response.getCallerData()[0])) {
                return;
            }
        }

        // A success with null data is handled like an error.
        if (response.hasError() || response.getData() == null) {
            // A 503 only shows a snackbar and leaves the current view, such as the loading bird,
            // as it was.
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                Snackbar.make(container, R.string.error_api_503, Snackbar.LENGTH_LONG).show();

            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {

                // A 401 with API error code 999 shows the outdated-app dialog instead of the
                // snackbar, and both 401 paths end on the error view.
                if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                    new OutdatedAppVersionDialogFragment()
                            .show(getFragmentManager(), null);
                } else {
                    Snackbar.make(container, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
                }

                showError(getString(R.string.profile_error_unable_to_load_profile));

            } else {
                showError(getString(R.string.profile_error_unable_to_load_profile));
            }

        } else {
            showProfile(response.getData());
            showContent();

            // The profile saved is the field that showProfile has just set from the response,
            // under the same key loadCachedProfile reads.
            String userId = getArguments().getString("user_id", "me");
            ProfileCacheManager.getInstance(getActivity()).saveProfile(userId,
                    new CachedProfile(profile));
        }
    }

    /**
     * Counts every NamedValue event posted while registered as a follow or unfollow press,
     * whatever posted it.
     */
    public void onEvent(NamedValue namedValue){
        AnalyticsUtils.trackEvent(getActivity(),"profile", "follow-unfollow-button-pressed");
    }

    /**
     * Open the followers/followings list.
     */
    void openFollowList(int type, String title) {
        // Both values are null when no profile is loaded or it has no user_node, and they are
        // passed to the list activity anyway.
        String typeId = profile == null || profile.user_node == null ? null : profile.user_node._id;
        String subTitle = profile == null || profile.user_node == null ? null : profile.user_node.name;

        Intent intent = new Intent(getActivity(), FollowersFollowingsActivity.class);
        intent.putExtra("io.zenrolin.android.extra.TYPE", type);
        intent.putExtra("io.zenrolin.android.extra.TYPE_ID", typeId);
        intent.putExtra("io.zenrolin.android.extra.TITLE", title);
        intent.putExtra("io.zenrolin.android.extra.SUBTITLE", subTitle);
        startActivity(intent);
    }

    /**
     * @return The caller id used to match the profile response to this fragment.
     */
    private String callerId() {
        // Derived only from the user id with default "me", so two fragments for the same user
        // share a caller id and both accept the response.
        return DeepLinkUris.profileUri(getArguments().getString("user_id", "me"));
    }

    /**
     * Show the user profile.
     */
    void showProfile(Profile profile) {
        // Assigned before the null check, so a null profile clears the field but leaves the views
        // showing the previous data.
        this.profile = profile;

        if (this.profile == null) {
            return;
        }

        // setCover reads the header image from the field, so the field must already be set here.
        setCover(profile.header_image);

        if (profile.user_node != null) {
            // An empty name falls back to the "someone" string.
            String name = TextUtils.isEmpty(profile.user_node.name)
                    ? getString(R.string.someone) : profile.user_node.name;
            toolbar.setTitle(name);
            avatar.setUserNode(profile.user_node);

            ViewGroup.LayoutParams layoutParams;
            // The follow button is shown only for other users whose you_follow flag is known, and
            // is otherwise collapsed by setting its height to 0.
            if (profile.user_node.you_follow != null
                    && !AccountHelper.isCurrentUser(getActivity(), profile.user_node._id)) {
                layoutParams = followUnfollowButton.getLayoutParams();
                layoutParams = followUnfollowButton.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                followUnfollowButton.bind(
                        profile.user_node._id,
                        profile.user_node.you_follow);

            } else {
                layoutParams = followUnfollowButton.getLayoutParams();
                layoutParams.height = 0;
            }
        }

        // The count picks the plural form and is also formatted for the locale, e.g. 1500
        // followers becomes "1,500" in an English locale.
        noFollowersText.setText(
                getResources().getQuantityString(R.plurals.profile_no_followers, profile.no_followers,
                        NumberFormat.getNumberInstance().format(profile.no_followers)));

        noFollowingText.setText(
                getResources().getQuantityString(R.plurals.profile_no_followings, profile.no_following,
                        NumberFormat.getNumberInstance().format(profile.no_following)));
    }

    /**
     * Set the cover image.
     */
    private void setCover(HeaderImage headerImage) {
        // Glide needs a live activity, so nothing is loaded while the fragment is detached or
        // being removed.
        if (getActivity() == null || isRemoving() || isDetached()) {
            return;
        }

        // Activity.isDestroyed exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getActivity().isDestroyed()) {
            if (Logger.isLoggableLevel(android.util.Log.INFO)) {
                Logger.info("ProfileFragment", "[setCover] Activity is destroyed");
            }

            return;
        }

        if (getActivity().isFinishing()) {
            if (Logger.isLoggableLevel(android.util.Log.INFO)) {
                Logger.info("ProfileFragment", "[setCover] Activity is finishing");
            }

            return;
        }

        if (headerImage != null && headerImage.sources != null) {
            // The cover reports width 0 before its first layout, so the screen width is used, e.g.
            // when a cached profile is shown during restore.
            int requestedWidth = cover.getWidth();
            if (requestedWidth < 1) {
                Point screenSize = DisplayUtils.getScreenSize(getActivity());
                requestedWidth = screenSize.x;
            }

            // Reads the field's header image, which equals headerImage when showProfile is the
            // caller.
            Source source = SourceSelector.pickSourceNear(
                    profile.header_image.sources, requestedWidth, false);

            if (source != null) {
                Glide.with(getActivity())
                        .load(source.getUrl())
                        .centerCrop()
                        .into(cover);

                return;
            }
        }

        // Reached when there is no header image, no sources, or no source picked for the width.
        setDefaultCover();
    }

    /**
     * Set the default cover image.
     */
    private void setDefaultCover() {
        // Has no lifecycle checks of its own and runs only after setCover's checks passed.
        Glide.with(getActivity())
                .load(R.drawable.default_wallpaper)
                .centerCrop()
                .into(cover);
    }

    /**
     * Show an error message instead of the user profile.
     */
    private void showError(String errorText) {
        // The animation is stopped before the loading view is hidden so it does not keep running
        // out of sight.
        ViewUtils.hide(profileContainer);
        loadingBird.stopAnimation();
        ViewUtils.hide(loadingBird);

        errorBird.setText(errorText);
        ViewUtils.show(errorBird);
    }

    /**
     * Show a loading message.
     */
    private void showLoading() {
        ViewUtils.hide(profileContainer);
        ViewUtils.hide(errorBird);

        // Same own-profile test as onViewCreated, choosing the "my profile" loading text.
        String userId = getArguments().getString("user_id");
        if (TextUtils.isEmpty(userId) || "me".equals(userId)) {
            loadingBird.setText(R.string.profile_loading_my_profile);
        } else {
            loadingBird.setText(R.string.profile_loading_profile);
        }

        ViewUtils.show(loadingBird);
        // Started after the view is shown, and both showError and showContent stop it.
        loadingBird.startAnimation();
    }

    /**
     * Show the user profile instead of the loading message.
     */
    void showContent() {
        loadingBird.stopAnimation();
        ViewUtils.hide(loadingBird);
        ViewUtils.hide(errorBird);
        ViewUtils.show(profileContainer);
    }
}
