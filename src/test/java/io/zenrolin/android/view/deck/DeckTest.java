/*
 * Exercises the picture deck for a signed-in user against the backend reached through
 * StandInAccounts: opened from a shared link and from a collection's picture, with its card texts,
 * report, share, like, retap, collection creation and a drop whose draft survives the screen going
 * away. The deck and transition views are found among WindowManagerGlobal's root views, as each is
 * attached as a separate window. Most steps finish asynchronously through network callbacks and
 * animations, so each is followed by await, which pumps the main looper until a condition holds,
 * and card content is compared as one string built by texts.
 */
package io.zenrolin.android.view.deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.SharedDeckActivity;
import io.zenrolin.android.StandInAccounts;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.view.feed.FeedItemPictureView;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Against the backend stand-in, for a signed-in user: the deck (from a shared link
 * and from a collection's picture) with its cards and actions, retap and a new collection, a drop.
 */
@RunWith(RobolectricTestRunner.class)
public class DeckTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper (Retrofit callbacks, animators, springs) until the condition holds. What
     * arrived while the test slept runs first, then the frame it asked for, as on a device.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each running what is queued, then advancing the clock 20 ms for frames
        // and animators, then sleeping 50 ms of real time so network threads can post results;
        // about 10 s of sleep in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        // Checked once more after the loop so that the last round's work also counts.
        if (!condition.getAsBoolean()) fail("timed out");
    }

    /** The visible texts under a view, in order. */
    public static String texts(View view) {
        // An invisible or gone view hides its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text and " | ", and children follow depth-first; a list whose
        // only text row shows "Travel plans" gives "Travel plans | ".
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " | " : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static ContextDeckView deck() {
        // Null while no deck window is attached, which callers use to tell that the deck has
        // closed.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof ContextDeckView) return (ContextDeckView) view;
        }
        return null;
    }

    /** What the system does with a tapped link to a picture's web page. */
    private SharedDeckActivity openSharedLink(String pictureId) throws InterruptedException {
        // The link is a web URL ending in /p/<picture id>, the form the share action also sends.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zenrolin.io/p/" + pictureId));
        SharedDeckActivity activity = Robolectric.buildActivity(SharedDeckActivity.class, link).setup().get();
        // The window can be attached before its open animation ends, so the wait is also on
        // deckOpen.
        await(() -> deck() != null && deck().deckOpen);
        return activity;
    }

    @Test
    public void sharedLinkOpensTheDeckWithItsCardForTwoProvidersAndALike() throws Exception {
        StandInAccounts.signIn(app, StandInAccounts.signUp("Deck User"));
        SQLiteDatabase db = ZenroLinApplication.getInstance(app).getWritableDb();

        // an Imgur picture with its Reddit post: points and top comments come from Reddit
        SharedDeckActivity redditActivity = openSharedLink("5b0000000000000000000003");
        ContextDeckView reddit = deck();
        // The points arrive with the Reddit data after the card is first shown, so the test waits
        // for them before comparing the full text.
        await(() -> texts(reddit).contains("5321 points"));
        // The text is passed as the assertion message so a failure shows what the card held.
        assertTrue(texts(reddit), texts(reddit).startsWith("Canyon at dawn, Utah [1600x1067] | 5321 points | Retap | Drop | Share | 3 comments | 988 | mapnerd"));

        // report: picture and content, a row for the sync to upload
        reddit.toolbar.getMenu().performIdentifierAction(R.id.menu_report, 0);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; the report is stored locally as a row for the sync.
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.report_picture_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, EntityUtils.countRows(db, "reports", "picture_id = ?", new String[]{"5b0000000000000000000003"}));

        // back closes the deck and its activity
        reddit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(redditActivity::isFinishing);
        assertTrue(deck() == null);

        // a Facebook picture: album, page, and their like and comment counts through FacebookApi
        openSharedLink("5b0000000000000000000005");
        ContextDeckView facebook = deck();
        // Like counts are fetched after the card opens, so the test waits for them first.
        await(() -> texts(facebook).contains("250,431 likes"));
        assertTrue(texts(facebook), texts(facebook).contains("Match day in Paris | 1,204 likes | 87 comments | Euro 2016 | 48 photos in this album"));

        // share sends the picture's web page
        facebook.findViewById(R.id.share).performClick();
        // Share starts a chooser; the share intent itself travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://zenrolin.io/p/5b0000000000000000000005", share.getStringExtra(Intent.EXTRA_TEXT));

        // like: stored as feedback for the sync, which is asked to run
        facebook.findViewById(R.id.like).performClick();
        assertEquals(1, EntityUtils.countRows(db, "user_feedbacks", "picture_id = ? AND kind = ?",
                new String[]{"5b0000000000000000000005", "context-view/like"}));
        // Greater than zero, since steps earlier in the test may also have requested syncs.
        assertTrue(ShadowContentResolver.getStatus(AccountHelper.getAccount(app), "io.zenrolin.android.provider").syncRequests > 0);
    }

    /**
     * Depth-first search that includes the root and returns the first view of the type, or null.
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
     * Like deck, but for the window that opens when a picture is tapped inside a collection.
     */
    private static PictureTransitionView transition() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof PictureTransitionView) return (PictureTransitionView) view;
        }
        return null;
    }

    /** A tap, then the frame that lays out (and attaches) what it opened, as on a device. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * performItemAction runs the item as if it were tapped in the toolbar; index is the item's
     * position in the menu.
     */
    private static void clickMenu(Toolbar toolbar, int index) {
        ((MenuBuilder) toolbar.getMenu()).performItemAction(toolbar.getMenu().getItem(index), 0);
    }

    @Test
    public void retapIntoACollectionAndCreateOne() throws Exception {
        JsonObject me = StandInAccounts.signUp("Retapper");
        StandInAccounts.signIn(app, me);
        String token = StandInAccounts.token(me);
        // Created directly on the backend with one picture; the response body is the new
        // collection's id.
        String travel = StandInAccounts.http("POST", "/collections", token,
                "{\"name\":\"Travel plans\",\"picture\":\"5b0000000000000000000002\"}").getAsString();
        // The collection screen is opened with the app's live wallpaper set as the active
        // component.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));

        // a tap on the picture of a collection opens it, zoomed out of the item, with its card
        Intent open = new Intent(app, CollectionActivity.class).putExtra("io.zenrolin.android.extra.COLLECTION_ID", "5c0000000000000000000003");
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, open).setup().get();
        await(() -> find(collection.findViewById(R.id.feed), FeedItemPictureView.class) != null);
        View item = find(collection.findViewById(R.id.feed), FeedItemPictureView.class);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        await(() -> transition() != null && transition().deckOpen);
        assertTrue(texts(transition()).startsWith("The Long Tide (Jan 1, 2015) | 7.4 / 10"));

        // retap lists the user's collections; a pick retaps the picture into it
        tap(transition().findViewById(R.id.retap));
        AlertDialog retap = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) retap.findViewById(R.id.collection_list);
        // The list loads asynchronously; more than one child means the rows have arrived, and
        // position 1 is the row that shows Travel plans.
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        assertEquals("Travel plans | ", texts(list));
        list.performItemClick(list.getChildAt(1), 1, 0);
        await(() -> !retap.isShowing());
        assertEquals("Retapped into Travel plans.", ShadowToast.getTextOfLatestToast());
        // Read back from the backend: the collection reports 2 retaps after this one.
        assertEquals(2, StandInAccounts.http("GET", "/collections/" + travel + "/profile", token, null).getAsJsonObject().get("no_retaps").getAsInt());

        // a new collection: a name of 3+ characters and the picture's colours, then a name taken
        tap(transition().findViewById(R.id.retap));
        AlertDialog retap2 = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retap2 != retap && texts(retap2.getWindow().getDecorView()).contains("Travel plans")); // from the cache
        tap(retap2.getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog create = ShadowDialog.getLatestDialog();
        Toolbar bar = (Toolbar) create.findViewById(R.id.toolbar);
        TextView name = (TextView) create.findViewById(R.id.collection_name_edit);
        // Three characters including a trailing space keep the create action hidden, so the space
        // does not count toward the minimum of 3.
        name.setText("Tr ");
        assertFalse(bar.getMenu().getItem(0).isVisible());
        name.setText("Travel plans");
        // Visibility follows the text change asynchronously, hence the wait.
        await(() -> bar.getMenu().getItem(0).isVisible());
        clickMenu(bar, 0);
        // A taken name leaves the dialog open with an error text instead of closing it.
        await(() -> texts(create.getWindow().getDecorView()).contains(app.getString(R.string.create_collection_error_collection_name_exists)));
        assertTrue(create.isShowing());
        name.setText("Seaside");
        clickMenu(bar, 0);
        await(() -> !create.isShowing());
        assertEquals(app.getString(R.string.create_collection_collection_created), ShadowToast.getTextOfLatestToast());
        assertTrue(StandInAccounts.call("GET", "/usereditorships/from/me", token, null).contains("\"Seaside\""));
    }

    @Test
    public void dropToAFollowerKeepsADraftAndPostsToFacebook() throws Exception {
        // Signs up through the Facebook route with a token made unique by nanoTime, so each run
        // gets a new account.
        JsonObject me = StandInAccounts.http("POST", "/authorize/facebook", null,
                "{\"access_token\":\"fb" + System.nanoTime() + "\",\"name\":\"Drop Dora\"}").getAsJsonObject();
        JsonObject fran = StandInAccounts.signUp("Follower Fran");
        StandInAccounts.call("POST", "/userconnections/from/me", StandInAccounts.token(fran),
                "{\"to_follow\":[\"" + StandInAccounts.id(me) + "\"]}");
        StandInAccounts.signIn(app, me);

        // compose, then pick the follower among the recipients, found by name
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zenrolin.io/p/5b0000000000000000000002"));
        ActivityController<SharedDeckActivity> first = Robolectric.buildActivity(SharedDeckActivity.class, link).setup();
        await(() -> deck() != null && deck().deckOpen);
        tap(deck().findViewById(R.id.drop));
        Dialog drop = ShadowDialog.getLatestDialog();
        drop.findViewById(R.id.recipients_container).performClick();
        ListView people = (ListView) drop.findViewById(R.id.user_list);
        await(() -> people.getVisibility() == View.VISIBLE && texts(people).contains("Follower Fran"));
        // Recipients come in sections: followers first, then Facebook friends.
        assertTrue(texts(people), texts(people).startsWith("Your followers | Follower Fran | Your Facebook friends | "));
        ((TextView) drop.findViewById(R.id.name_edit)).setText("fran");
        await(() -> people.getChildCount() == 2);
        people.getChildAt(1).performClick();
        // A back key-up inside the dialog returns from the recipient picker to the compose view
        // instead of closing it.
        drop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // back to compose
        assertEquals("Follower Fran", ((TextView) drop.findViewById(R.id.zenrolin_recipients)).getText().toString());
        ((TextView) drop.findViewById(R.id.message)).setText("Look, Fran!");

        // the screen goes away, and the system closes its windows: the draft is kept for this picture
        first.pause().stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(first.get().getActivityToken(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deck() == null);
        // A new activity for the same link; its drop dialog is a new instance filled from the
        // draft kept for this picture.
        Robolectric.buildActivity(SharedDeckActivity.class, link).setup();
        await(() -> deck() != null && deck().deckOpen);
        tap(deck().findViewById(R.id.drop));
        Dialog restored = ShadowDialog.getLatestDialog();
        assertTrue(restored != drop);
        assertEquals("Follower Fran", ((TextView) restored.findViewById(R.id.zenrolin_recipients)).getText().toString());
        assertEquals("Look, Fran!", ((TextView) restored.findViewById(R.id.message)).getText().toString());

        // send, and post to Facebook too
        ((CompoundButton) restored.findViewById(R.id.post_to_facebook)).setChecked(true);
        clickMenu((Toolbar) restored.findViewById(R.id.toolbar), 0);
        // The Facebook toast comes last, so the drop toast is checked through showedToast rather
        // than as the latest one.
        await(() -> app.getString(R.string.drop_success_posted_to_facebook).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("Dropped to Follower Fran."));
        assertFalse(restored.isShowing());
    }
}
