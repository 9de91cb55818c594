/*
 * Drives the collection, profile, follower-list and search screens end to end under Robolectric
 * against StandInServer, with users created and signed in through StandInAccounts. A tap is
 * checked by reading the intent it started from the activity's shadow, and that same intent is
 * then built into the next activity, so one test can follow a path across several screens.
 * Asynchronous work is waited on with until, which alternately drains the main looper and sleeps
 * until a condition holds. Views are located by walking the hierarchy with find, hasText, row and
 * tabs, since most targets sit inside recyclers, pagers or popup windows.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.Twitter;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.ZenroLinApiUtils;

import io.zenrolin.android.view.FollowUnfollowUserButton;
import io.zenrolin.android.view.MessageProgressDialog;
import io.zenrolin.android.view.collections.CollectionHeaderView;
import io.zenrolin.android.view.collections.FollowUnfollowCollectionButton;
import io.zenrolin.android.view.collections.GroupedCollections;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.backend.StandInServer;

/** Collections, profiles, follower lists, finding people and collections. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndProfilesTest {

    /**
     * Object ids expected in the server's data. The tests check that FILM_STILLS opens as "Film
     * Stills", that following "Ben Rivers" records BEN on the server, that ADA's profile lists
     * "Favourites", and that LONG_TIDE shows as "The Long Tide".
     */
    private static final String FILM_STILLS = "5c0000000000000000000003";
    private static final String ADA = "5a0000000000000000000001";
    private static final String BEN = "5a0000000000000000000002";
    private static final String LONG_TIDE = "5b0000000000000000000004";

    /**
     * Reassigned in setUp for each test; used for strings, intents, sign-in and the wallpaper
     * manager.
     */
    private Application app;

    @Before
    public void setUp() {
        // Must run before any StandInAccounts call or activity start in the tests, since those
        // send their requests to this port.
        StandInServer.ensureStarted(StandInServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        // what the system does once the user picks the live wallpaper
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // setWallpaperComponent needs the granted permission; without it the call throws instead
        // of making ZenroLinWallpaperService the active wallpaper.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
    }

    /**
     * Polls condition until it returns true, failing once 20 s of wall-clock time have passed.
     * Each round advances the paused main looper by 50 ms, so delayed posts and layout run, then
     * sleeps 50 ms of real time so responses on background threads can arrive before the next
     * round delivers their callbacks. An exception from condition propagates and fails the test at
     * once.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // runs what is due on the main looper, and the frames (layout) of the next 50 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked only after idling, so callbacks posted by the latest response have already
            // run.
            if (condition.call()) return;
            // The deadline is checked only after a false result, so a condition that turns true on
            // the last round still passes.
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first pre-order search that returns root itself or the first descendant that is an
     * instance of type, or null when there is none. Unlike hasText it ignores visibility, so a
     * GONE or off-screen view can be returned.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Compares titles by characters through contentEquals, so a styled CharSequence title still
     * matches; returns null when no item in the toolbar's current menu has exactly this title.
     */
    private static MenuItem menuItem(Toolbar toolbar, String title) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if (title.contentEquals(toolbar.getMenu().getItem(i).getTitle())) return toolbar.getMenu().getItem(i);
        }
        return null;
    }

    /**
     * Follows one user from a grouped list of featured collections to a shared collection link,
     * through a follow and the subscriber list, then through removing a picture from, and
     * deleting, a collection the user owns.
     */
    @Test
    public void collectionShownFollowedAndDeletedByItsOwner() throws Exception {
        // signUp registers the user on the server and signIn stores it on the device, so the
        // activities send requests as this user; the token is for the test's own direct calls.
        JsonObject me = StandInAccounts.signUp("Collector");
        StandInAccounts.signIn(app, me);
        String token = StandInAccounts.token(me);

        // A group of featured collections, as the pages screen hands it on: a tap opens one.
        JsonArray cinema = StandInAccounts.http("GET", "/collections/featured?list_name=top_cinema", token, null)
                .getAsJsonObject().getAsJsonArray("collections");
        // The featured list is parsed with the app's default Gson, so the GroupedCollections put
        // in the extra has the same form the app's own parsing gives.
        GroupedCollections group = new GroupedCollections("Cinema", Arrays.asList(
                ZenroLinApiUtils.getDefaultGson().fromJson(cinema, CollectionNode[].class)));
        GroupedCollectionsActivity grouped = Robolectric.buildActivity(GroupedCollectionsActivity.class,
                new Intent(app, GroupedCollectionsActivity.class).putExtra("io.zenrolin.android.extra.GROUPED_COLLECTIONS", group)).setup().get();
        // Rows exist as recycler children only after layout, which the looper time advanced by
        // until provides. The first row must be the one that opens FILM_STILLS.
        until(() -> hasText(grouped.findViewById(R.id.collections_recycler), "Film Stills"));
        ((RecyclerView) grouped.findViewById(R.id.collections_recycler)).getChildAt(0).performClick();
        assertEquals(FILM_STILLS, shadowOf(grouped).getNextStartedActivity().getStringExtra("io.zenrolin.android.extra.COLLECTION_ID"));

        // The shared link to it: its header, share and a follow.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zenrolin.io/c/" + FILM_STILLS));
        // A VIEW intent on the public URL, as a shared link arrives; the activity must take the
        // collection id from the path.
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, link).setup().get();
        // The header is an item inside the feed recycler, not a fixed view of the activity, so it
        // is searched for once the feed has bound it.
        until(() -> find(activity.findViewById(R.id.feed), CollectionHeaderView.class) != null);
        CollectionHeaderView header = find(activity.findViewById(R.id.feed), CollectionHeaderView.class);
        assertEquals("Film Stills", ((TextView) header.findViewById(R.id.collection_name)).getText().toString());
        Toolbar bar = activity.findViewById(R.id.toolbar);
        ((MenuBuilder) bar.getMenu()).performItemAction(menuItem(bar, app.getString(R.string.menu_title_share)), 0);
        // Share starts a chooser, and the link is the EXTRA_TEXT of the intent it wraps in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://zenrolin.io/c/" + FILM_STILLS,
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        FollowUnfollowCollectionButton follow = header.findViewById(R.id.follow_unfollow_collection);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The button turns activated only after the server answers, so the test waits for that and
        // then confirms the subscription by asking the server itself.
        follow.performClick();
        until(follow::isActivated);
        assertTrue(StandInAccounts.call("GET", "/usersubscriptions/from/me", token, null).contains(FILM_STILLS));
        // The follower count opens the subscriber list; its intent is built into a real
        // FollowersFollowingsActivity to see the new follower.
        header.findViewById(R.id.no_followers).performClick();
        FollowersFollowingsActivity subscribers = Robolectric.buildActivity(FollowersFollowingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        until(() -> row(subscribers, "Me") != null); // the user among the collection's followers

        // The user's own collection of two pictures: one unretapped from its overflow, then deleted.
        String mine = StandInAccounts.http("POST", "/collections", token,
                "{\"name\":\"Mine\",\"picture\":\"5b0000000000000000000002\"}").getAsString();
        // Creation returns the new id as a JSON string, and this retap adds a second picture,
        // which gives the four feed items awaited below.
        StandInAccounts.call("POST", "/collections/pictures", token,
                "{\"retaps\":[{\"picture\":\"5b0000000000000000000008\",\"collection\":\"" + mine + "\"}]}");
        Intent open = new Intent(app, CollectionActivity.class).putExtra("io.zenrolin.android.extra.COLLECTION_ID", mine);
        CollectionActivity own = Robolectric.buildActivity(CollectionActivity.class, open).setup().get();
        Toolbar toolbar = own.findViewById(R.id.toolbar);
        // Looked up before loading; whether delete shows depends on the collection's owner, so it
        // is asserted only after the feed has filled.
        MenuItem delete = menuItem(toolbar, app.getString(R.string.delete));
        RecyclerView feed = own.findViewById(R.id.feed);
        // The count reaching 4 shows the collection has loaded, and only then are the owner-only
        // menu item and the hidden follow button checked.
        until(() -> feed.getAdapter().getItemCount() == 4); // header, two pictures, footer
        assertTrue(delete.isVisible());
        CollectionHeaderView ownHeader = find(feed, CollectionHeaderView.class);
        // For the owner the follow button is GONE, unlike on the shared collection above, where it
        // is VISIBLE.
        assertEquals(View.GONE, ownHeader.findViewById(R.id.follow_unfollow_collection).getVisibility());

        // findViewById on the recycler returns the first overflow in the tree, so the popup acts
        // on the first picture row.
        feed.findViewById(R.id.overflow_container).performClick();
        // Showing the popup needs no network reply, so idling without advancing time is enough.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is a separate window, so it is taken from the window manager's view list; the
        // last view added is the newest window.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(own.getWindowManager())).getViews();
        ListView popup = find(windows.get(windows.size() - 1), ListView.class);
        assertEquals(app.getString(R.string.collection_remove_from_collection), popup.getAdapter().getItem(0).toString());
        // The first entry removes that picture, so the feed drops from 4 to 3 items and the header
        // count changes to "1 picture".
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        until(() -> feed.getAdapter().getItemCount() == 3 && hasText(feed, "1 picture"));

        ((MenuBuilder) toolbar.getMenu()).performItemAction(delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MessageProgressDialog);
        until(() -> shadowOf(own).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        // The collection's profile can no longer be fetched, which call reports as
        // FileNotFoundException; this confirms the delete on the server and not only on screen.
        assertThrows(FileNotFoundException.class,
                () -> StandInAccounts.call("GET", "/collections/" + mine + "/profile", token, null));
    }

    /**
     * Checks the user's own profile tabs and content, another user's profile tabs and collections,
     * a follow from that user's followers list, and that the follow still shows after the list is
     * recreated.
     */
    @Test
    public void profileWithItsTabsAndAFollowFromTheFollowersList() throws Exception {
        JsonObject me = StandInAccounts.signUp("Visitor");
        StandInAccounts.signIn(app, me);
        String token = StandInAccounts.token(me);
        // The user liked a picture and had it as wallpaper.
        StandInAccounts.call("POST", "/users/me/feedback", token,
                "{\"interaction\":[{\"picture\":\"" + LONG_TIDE + "\",\"kind\":\"context-view/like\"}]}");
        StandInAccounts.call("POST", "/showtimes", token, "{\"picture\":\"" + LONG_TIDE + "\"}");

        // The id "me" opens the signed-in user's own profile, which has a different set of tabs
        // from another user's.
        ProfileActivity own = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("io.zenrolin.android.extra.USER_ID", "me")).setup().get();
        // profile_container becomes visible once the profile has loaded, so the tabs are read only
        // after that.
        until(() -> own.findViewById(R.id.profile_container).getVisibility() == View.VISIBLE);
        assertEquals("[Activity, Likes, History]", tabs(own));
        FragmentStatePagerAdapter ownTabs = (FragmentStatePagerAdapter) ((ViewPager) own.findViewById(R.id.view_pager)).getAdapter();
        // Relies on getItem giving back the fragments the pager is already showing; a new,
        // unattached fragment has a null view, and hasText would then never pass.
        until(() -> hasText(ownTabs.getItem(1).getView(), "The Long Tide") && hasText(ownTabs.getItem(2).getView(), "The Long Tide"));
        // On the user's own profile the follow button is collapsed to zero height rather than set
        // GONE, so its layout height is checked instead of its visibility.
        assertEquals(0, own.findViewById(R.id.follow_unfollow_user).getLayoutParams().height);

        ProfileActivity ada = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("io.zenrolin.android.extra.USER_ID", ADA)).setup().get();
        until(() -> ada.findViewById(R.id.profile_container).getVisibility() == View.VISIBLE);
        assertEquals("[Activity, Followed pages, Followed collections, Collections]", tabs(ada));
        ViewPager pager = ada.findViewById(R.id.view_pager);
        // Jumps to index 3, the Collections tab, without animation, so the page is in place on the
        // next layout.
        pager.setCurrentItem(3, false);
        until(() -> hasText(pager, "Favourites"));

        ada.findViewById(R.id.no_followers).performClick();
        Intent followers = shadowOf(ada).getNextStartedActivity();
        assertEquals(FollowersFollowingsActivity.class.getName(), followers.getComponent().getClassName());
        // The controller is kept so that the same list can be recreated at the end of the test.
        ActivityController<FollowersFollowingsActivity> list = Robolectric.buildActivity(FollowersFollowingsActivity.class, followers).setup();
        until(() -> row(list.get(), "Ben Rivers") != null);
        FollowUnfollowUserButton follow = row(list.get(), "Ben Rivers").findViewById(R.id.follow_unfollow_user);
        // The list starts with Ben Rivers not followed, so the click below is a follow, not an
        // unfollow.
        assertFalse(follow.isActivated());
        follow.performClick();
        until(follow::isActivated);
        assertTrue(StandInAccounts.call("GET", "/userconnections/from/me", token, null).contains(BEN));

        // The list comes back from its saved state with the follow.
        list.recreate();
        // list.get() now returns the new instance, so each lookup goes through the controller
        // instead of an earlier reference.
        until(() -> row(list.get(), "Ben Rivers") != null);
        assertTrue(row(list.get(), "Ben Rivers").findViewById(R.id.follow_unfollow_user).isActivated());
    }

    /**
     * Finds people through the suggestion list, a Twitter connection and a name search, then finds
     * a collection by a query and opens it.
     */
    @Test
    public void findingAUserAndACollectionByQuery() throws Exception {
        StandInAccounts.signIn(app, StandInAccounts.signUp("Finder"));

        FindFollowersActivity findFollowers = Robolectric.buildActivity(FindFollowersActivity.class).setup().get();
        // Suggestions load as the screen opens, with no query typed.
        until(() -> hasText(findFollowers.findViewById(R.id.suggestions), "Ada Demo"));

        // Connecting Twitter through its sign-in flow tells how many friends from there are here.
        System.setProperty("stub.twitter.token", "tw-" + System.nanoTime());
        System.setProperty("stub.twitter.secret", "secret");
        System.setProperty("stub.twitter.user_name", "finder");
        System.setProperty("stub.twitter.email", "finder" + System.nanoTime() + "@example.com");
        try {
            findFollowers.findViewById(R.id.twitter_login_button).performClick();
            // Started for a result; the same intent is passed back to receiveResult later so that
            // its request code matches.
            Intent connect = shadowOf(findFollowers).getNextStartedActivityForResult().intent;
            TwitterSignInFlowActivity flow = Robolectric.buildActivity(TwitterSignInFlowActivity.class, connect).setup().get();
            // The flow's own sign-in request is answered at once with RESULT_OK, after which the
            // flow finishes with its own result.
            shadowOf(flow).receiveResult(shadowOf(flow).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            until(flow::isFinishing);
            // The flow's result code and data are replayed into FindFollowersActivity, which then
            // shows a dialog with the friend count.
            shadowOf(findFollowers).receiveResult(connect, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        } finally {
            for (String key : new String[] {"token", "secret", "user_name", "email"}) System.clearProperty("stub.twitter." + key);
            Twitter.getSessionManager().clearActiveSession();
        }
        shadowOf(Looper.getMainLooper()).idle();
        String connected = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The number depends on the server's data, so only the sentence's form is checked.
        assertTrue(connected, connected.matches("You have \\d+ new friends from Twitter\\."));
        // Once Twitter is connected, its button is hidden.
        assertEquals(View.GONE, findFollowers.findViewById(R.id.twitter_login_button).getVisibility());

        // The search in the toolbar: users by name.
        Toolbar toolbar = findFollowers.findViewById(R.id.toolbar);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(menuItem(toolbar, app.getString(R.string.search)), 0);
        // The search item starts FindUserActivity; typing "rivers" must list Ben Rivers.
        FindUserActivity findUser = Robolectric.buildActivity(FindUserActivity.class,
                shadowOf(findFollowers).getNextStartedActivity()).setup().get();
        ((EditText) findUser.findViewById(R.id.search)).setText("rivers");
        until(() -> hasText(findUser.findViewById(R.id.user_list), "Ben Rivers"));

        // Built with no intent, since a collection search needs no arguments.
        FindPageCollectionActivity findPage = Robolectric.buildActivity(FindPageCollectionActivity.class).setup().get();
        ((EditText) findPage.findViewById(R.id.search)).setText("film");
        RecyclerView results = findPage.findViewById(R.id.collections_recycler);
        until(() -> hasText(results, "Film Stills"));
        // The second child is the row that must open FILM_STILLS in CollectionActivity.
        results.getChildAt(1).performClick();
        Intent open = shadowOf(findPage).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(FILM_STILLS, open.getStringExtra("io.zenrolin.android.extra.COLLECTION_ID"));
    }

    /** Requests that fail because the server's state moved on (another device) end their progress. */
    @Test
    public void failedRequestsEndTheirProgress() throws Exception {
        // Two users: Other owns a collection that is deleted behind the first user's back, and
        // Other is followed and then unfollowed on the server directly.
        JsonObject me = StandInAccounts.signUp("Owner");
        StandInAccounts.signIn(app, me);
        String token = StandInAccounts.token(me);
        JsonObject other = StandInAccounts.signUp("Other");
        String theirs = StandInAccounts.http("POST", "/collections", StandInAccounts.token(other),
                "{\"name\":\"Theirs\",\"picture\":\"5b0000000000000000000002\"}").getAsString();
        String mine = StandInAccounts.http("POST", "/collections", token,
                "{\"name\":\"Mine\",\"picture\":\"5b0000000000000000000002\"}").getAsString();

        // Deleting a collection already gone: the progress dialog closes, the screen stays.
        CollectionActivity own = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(app, CollectionActivity.class).putExtra("io.zenrolin.android.extra.COLLECTION_ID", mine)).setup().get();
        Toolbar toolbar = own.findViewById(R.id.toolbar);
        MenuItem delete = menuItem(toolbar, app.getString(R.string.delete));
        // Waiting for delete to show makes sure the collection has loaded as the user's own before
        // it is deleted on the server.
        until(delete::isVisible);
        // Removed on the server before the menu tap, so the app's own delete request fails.
        StandInAccounts.call("DELETE", "/collections/" + mine, token, null);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // On failure the progress dialog must still close, and the screen stays and shows the
        // delete error text.
        until(() -> !progress.isShowing());
        assertTrue(hasText(own.getWindow().getDecorView(), app.getString(R.string.collection_error_delete_collection)));

        // Following a collection already gone: a toast, and the button can be pressed again.
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(app, CollectionActivity.class).putExtra("io.zenrolin.android.extra.COLLECTION_ID", theirs)).setup().get();
        until(() -> find(activity.findViewById(R.id.feed), FollowUnfollowCollectionButton.class) != null);
        FollowUnfollowCollectionButton followCollection = find(activity.findViewById(R.id.feed), FollowUnfollowCollectionButton.class);
        // Deleted after the button has loaded, so the follow request goes to a missing collection.
        StandInAccounts.call("DELETE", "/collections/" + theirs, StandInAccounts.token(other), null);
        followCollection.performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.follow_unfollow_error), ShadowToast.getTextOfLatestToast());
        // After the failed follow the button is back to not activated and can be pressed again.
        assertFalse(followCollection.isActivated());
        assertTrue(followCollection.isClickable());

        // Unfollowing a user no longer followed: the same.
        StandInAccounts.call("POST", "/userconnections/from/me", token, "{\"to_follow\":[\"" + StandInAccounts.id(other) + "\"]}");
        // TYPE 1 with this user's TYPE_ID opens the list of users they follow, which must contain
        // Other.
        FollowersFollowingsActivity following = Robolectric.buildActivity(FollowersFollowingsActivity.class,
                new Intent(app, FollowersFollowingsActivity.class).putExtra("io.zenrolin.android.extra.TYPE", 1)
                        .putExtra("io.zenrolin.android.extra.TYPE_ID", StandInAccounts.id(me))
                        .putExtra("io.zenrolin.android.extra.TITLE", "Following")).setup().get();
        until(() -> row(following, "Other") != null);
        FollowUnfollowUserButton followUser = row(following, "Other").findViewById(R.id.follow_unfollow_user);
        assertTrue(followUser.isActivated());
        // The unfollow is done on the server first, so the app's unfollow request fails.
        StandInAccounts.call("DELETE", "/userconnections/from/me/to/" + StandInAccounts.id(other), token, null);
        // The toast from the collection failure is cleared so the wait below sees only the new
        // one.
        ShadowToast.reset();
        followUser.performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.follow_unfollow_error), ShadowToast.getTextOfLatestToast());
        // After the failed unfollow the button keeps its activated state and stays clickable.
        assertTrue(followUser.isActivated());
        assertTrue(followUser.isClickable());
    }

    /**
     * Searches only the recycler's attached children, so a row scrolled out of view is not found;
     * returns the first row that holds a shown TextView with exactly this name, or null.
     */
    private static View row(FollowersFollowingsActivity activity, String name) {
        RecyclerView users = activity.findViewById(R.id.user_list);
        for (int i = 0; i < users.getChildCount(); i++) {
            if (hasText(users.getChildAt(i), name)) return users.getChildAt(i);
        }
        return null;
    }

    /**
     * Joins the tab titles through List.toString, for example "[Activity, Likes, History]", so one
     * assertEquals checks both the order and the count.
     */
    private static String tabs(ProfileActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles.toString();
    }

    /**
     * True when root or any descendant is a shown TextView whose text equals text exactly. isShown
     * needs the view and all its ancestors visible and attached, so text on hidden pages or GONE
     * rows does not count.
     */
    private static boolean hasText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
