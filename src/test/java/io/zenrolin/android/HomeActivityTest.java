/*
 * Starts the app at MainActivity with a newly registered, confirmed and signed-in account, and
 * exercises HomeActivity's feed, drawer, bottom navigation and pages tab against StandInServer.
 * The server-side setup is done with plain HTTP requests through http, and signIn stores the
 * resulting account and user on the device through AccountHelper. startHome builds MainActivity,
 * takes the HomeActivity intent it started and builds that, and await then drains the main looper
 * until a condition holds. Views are found by a depth-first search that only matches views that
 * are shown.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.zenrolin.android.api.Authorize;
import io.zenrolin.android.fragment.FeedFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.view.BottomNavigationView;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.collections.FollowUnfollowCollectionButton;
import io.zenrolin.android.view.deck.PictureTransitionView;
import io.zenrolin.android.view.feed.MixedFeedItemAdapter;
import io.zenrolin.android.view.feed.PictureFeedItem;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.backend.StandInServer;

/**
 * Home (feed, drawer, bottom navigation) and the pages tab, from MainActivity for a signed-in user
 * with the live wallpaper active, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Must match the port that activateWallpaper passes to ensureStarted.
     */
    private static final String SERVER = "http://localhost:" + StandInServer.DEFAULT_PORT;
    private Application app;

    @Before
    public void activateWallpaper() {
        StandInServer.ensureStarted(StandInServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        // setWallpaperComponent needs this permission; with it the live wallpaper is active before
        // each test.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
    }

    /** A new user, confirmed and signed in on the device; returns the backend's token. */
    private String signIn() throws IOException {
        // nanoTime keeps each email unique, so registering again on a shared server does not
        // clash.
        String email = "home" + System.nanoTime() + "@example.com";
        http("POST", "/register", null, "{\"name\":\"Home Tester\",\"email\":\"" + email + "\",\"password\":\"secret99\"}");
        String mails = http("GET", "/mails?to=" + email, null, null);
        // The confirmation link is cut out of the mail response with a regex in which (?s) lets .
        // span line breaks; opening it confirms the account before sign-in. If there is no link,
        // the whole response goes to URL and the test fails.
        new URL(mails.replaceAll("(?s).*\"link\":\"([^\"]+)\".*", "$1")).openStream().close();
        Authorize.Response signedIn = new Gson().fromJson(http("POST", "/authorize/local", null,
                "{\"email\":\"" + email + "\",\"password\":\"secret99\"}"), Authorize.Response.class);
        // The code from /authorize/local is stored as the account's token, and the same code is
        // returned for the test's direct calls.
        AccountHelper.addAccount(app, "accountTypeLocal", email, signedIn.code);
        AccountHelper.setUser(app, signedIn.user_object);
        return signedIn.code;
    }

    /**
     * Sends one request with the x-api-key header, an optional bearer token and an optional JSON
     * body, and returns the body as UTF-8 text. HttpURLConnection's getInputStream throws on an
     * error status, so a refused request fails the test with an IOException.
     */
    private static String http(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("x-api-key", "YOUR_API_KEY");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            // setDoOutput has to come before getOutputStream, which also sends the request.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs only what is already due on the main looper; unlike idleFor it does not move the clock,
     * so delayed posts stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At most 200 rounds of idle, check and a 50 ms sleep, about 10 s plus the idling time, before
     * failing. The real sleep lets network responses arrive between rounds.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("condition not met");
    }

    private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // A view that is not shown is rejected as a match, but its children are still visited, and
        // isShown rejects them in turn.
        if (type.isInstance(root) && root.isShown() && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Exact match on the whole text; returns null when no shown TextView has it.
     */
    private static TextView text(View root, String text) {
        return find(root, TextView.class, t -> t.getText().toString().equals(text));
    }

    /**
     * For an account on the device, MainActivity must start HomeActivity; that intent itself is
     * then built, so any extras it carries reach home.
     */
    private static HomeActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private static void tapBottomTab(HomeActivity home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(0)).getChildAt(position).performClick();
        idle();
    }

    /**
     * Checks the first feed page, the next page loaded by scrolling, and a picture opened from the
     * feed.
     */
    @Test
    public void feedFirstPageNextPageAndPictureTap() throws Exception {
        // following every seeded user and page, and a new collection of their own, fills 21 items
        String token = signIn();
        // Eleven users are followed in one request; together with the subscribed collection below
        // they fill the first page of 20 and one more item.
        http("POST", "/userconnections/from/me", token, "{\"to_follow\":[\"563a3c25ef83be030049ef04\",\"5a0000000000000000000001\","
                + "\"5a0000000000000000000002\",\"5a0000000000000000000003\",\"5a0000000000000000000004\",\"5a0000000000000000000101\","
                + "\"5a0000000000000000000102\",\"5a0000000000000000000103\",\"5a0000000000000000000104\",\"5a0000000000000000000105\","
                + "\"5a0000000000000000000106\"]}");
        // The new id comes back as a JSON string, and Gson strips the quotes.
        String collection = new Gson().fromJson(http("POST", "/collections", token,
                "{\"name\":\"Mine\",\"picture\":\"5b0000000000000000000002\"}"), String.class);
        http("POST", "/usersubscriptions/from/me", token, "{\"to_follow\":[\"" + collection + "\"]}");

        HomeActivity home = startHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof FeedFragment);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.feed);
        await(() -> feed.getAdapter().getItemCount() == 20);

        // scrolling down pushes the bottom navigation away and asks for the page after next_page
        feed.scrollBy(0, 100000);
        assertTrue(home.findViewById(R.id.bottom_navigation).getTranslationY() > 0);
        await(() -> feed.getAdapter().getItemCount() == 21);

        // a tap on a picture opens it over the feed, in a window of its own
        MixedFeedItemAdapter adapter = (MixedFeedItemAdapter) feed.getAdapter();
        int position = 0;
        while (!(adapter.getItem(position) instanceof PictureFeedItem)) position++;
        // Scrolled to and laid out first, because findViewHolderForAdapterPosition returns null
        // for a position that is not bound.
        feed.scrollToPosition(position);
        idle();
        feed.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // The opened picture is a separate window, so it is looked for in the window manager's
        // view list, not in the activity's hierarchy.
        ShadowWindowManagerImpl windowManager = Shadow.extract(home.getWindowManager());
        assertTrue(windowManager.getViews().stream().anyMatch(v -> v instanceof PictureTransitionView));
    }

    @Test
    public void newUserHomeDrawerAndNavigationExtra() throws Exception {
        signIn();
        HomeActivity home = startHome();
        // the drawer opens by itself on the first run only
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // nothing to show yet: the empty feed's button finds followers
        await(() -> home.findViewById(R.id.empty_state).isShown());
        home.findViewById(R.id.empty_state_button).performClick();
        assertEquals(FindFollowersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // coming back up from a pages screen: the pages tab is shown and selected, and Feed goes back
        Intent up = new Intent(app, HomeActivity.class).putExtra("io.zenrolin.android.extra.NAVIGATION", 1);
        HomeActivity pages = Robolectric.buildActivity(HomeActivity.class, up).setup().get();
        assertEquals(1, ((BottomNavigationView) pages.findViewById(R.id.bottom_navigation)).getSelectedPosition());
        assertFalse(((DrawerLayout) pages.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Tab 0 puts FeedFragment back into drawer_content.
        tapBottomTab(pages, 0);
        assertTrue(pages.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof FeedFragment);
    }

    @Test
    public void pagesFollowFeaturedAndFindItUnderFollowing() throws Exception {
        signIn();
        HomeActivity home = startHome();
        tapBottomTab(home, 1);
        View root = home.getWindow().getDecorView();
        await(() -> text(root, "Landscapes") != null);
        // The button is searched for under the parent of the "Landscapes" label, so it belongs to
        // that item and not to another row.
        FollowUnfollowCollectionButton follow = find((View) text(root, "Landscapes").getParent(), FollowUnfollowCollectionButton.class, b -> true);
        follow.performClick();
        await(follow::isActivated);

        // the pages tab again: Following lists the collection
        tapBottomTab(home, 0);
        tapBottomTab(home, 1);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // The Following page is read as the pager's third child.
        RecyclerView following = (RecyclerView) ((ViewGroup) home.findViewById(R.id.view_pager)).getChildAt(2).findViewById(R.id.collections_recycler);
        await(() -> text(following, "Landscapes") != null);
    }

    @Test
    public void pagesSearch() throws Exception {
        signIn();
        HomeActivity home = startHome();
        tapBottomTab(home, 1);
        // The first shown action item on the pages tab is the search, which starts
        // FindPageCollectionActivity.
        find(home.getWindow().getDecorView(), ActionMenuItemView.class, v -> true).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(FindPageCollectionActivity.class.getName(), search.getComponent().getClassName());

        FindPageCollectionActivity activity = Robolectric.buildActivity(FindPageCollectionActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("land");
        await(() -> text(activity.getWindow().getDecorView(), "Landscapes") != null);
        // Besides the result itself, the heading must give the count with the query, here one page
        // for "land".
        assertNotNull(text(activity.getWindow().getDecorView(), "1 page for land"));
    }

    @Test
    public void pagesShowTheErrorWhenTheServerRefuses() throws Exception {
        // The device holds only an account with a token the server does not accept and no user
        // object, so the Following page's request is refused.
        AccountHelper.addAccount(app, "accountTypeLocal", "revoked" + System.nanoTime() + "@example.com", "revoked-token");
        HomeActivity home = startHome();
        tapBottomTab(home, 1);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        View followingPage = ((ViewGroup) home.findViewById(R.id.view_pager)).getChildAt(2);
        // A refused load shows the error bird with the Following page's unable-to-load message.
        await(() -> followingPage.findViewById(R.id.error_bird).isShown());
        assertEquals(app.getString(R.string.page_collections_following_me_err_unable_to_load),
                ((ErrorBirdView) followingPage.findViewById(R.id.error_bird)).getText().toString());
    }
}
