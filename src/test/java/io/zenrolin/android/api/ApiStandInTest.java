/*
 * Drives ApiManager calls against StandInServer and checks the responses ApiManager posts on the
 * default EventBus. Each test registers the instance as a subscriber, so onEvent collects every
 * ApiManager.Response into a list. await() idles the main looper until an event of the wanted type
 * arrives and removes it, so later waits see only newer events. Registration is confirmed by
 * following the link from the server's /mails endpoint, and the tests pin the numeric error codes
 * the sign-in and sign-up screens branch on.
 */
package io.zenrolin.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StandInServer;

/**
 * The app's ApiManager against the stand-in backend (stubs/stub/backend) on the configured port.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {

    private final List<ApiManager.Response> events = new ArrayList<>();
    private Context context;

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; followMailLink reads mails from this same DEFAULT_PORT.
        StandInServer.ensureStarted(StandInServer.DEFAULT_PORT);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registering makes onEvent receive ApiManager's posts; tearDown undoes it so a finished
        // test's instance stops collecting.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A public onEvent that takes the event type is the method this EventBus looks up on
     * subscribers.
     */
    public void onEvent(ApiManager.Response event) {
        events.add(event);
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until ApiManager posts the event. */
    private <T extends ApiManager.Response> T await(Class<T> type) throws InterruptedException {
        // Waits up to ten seconds, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ApiManager.Response event : events) {
                if (type.isInstance(event)) {
                    // The method returns right after the removal, so the list is not iterated
                    // again after the change; removing the event keeps a later await from matching
                    // it twice.
                    events.remove(event);
                    return type.cast(event);
                }
            }
            if (System.currentTimeMillis() > deadline) fail("no " + type.getSimpleName());
            Thread.sleep(20);
        }
    }

    /** The user follows the link of the last mail the backend sent them. */
    private static void followMailLink(String email) throws Exception {
        String endpoint = "http://localhost:" + StandInServer.DEFAULT_PORT;
        try (InputStream in = new URL(endpoint + "/mails?to=" + email).openStream()) {
            JsonArray mails = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            // The last mail is used, so a later reset or resend mail replaces the first
            // confirmation.
            String link = mails.get(mails.size() - 1).getAsJsonObject().get("link").getAsString();
            // Opening the stream sends the GET to the full link as given, host included.
            new URL(link).openStream().close();
        }
    }

    @Test
    public void registerSignInAndFollowAFeaturedCollection() throws Exception {
        ZenroLinApi api = ZenroLinApiUtils.getZenroLinService(context);
        String email = "test" + System.nanoTime() + "@example.com";

        ApiManager.register(api, new Register.Request("Test User", email, "secret99"), email);
        // hasError false means the backend accepted the registration.
        assertFalse(await(ApiManager.RegisterResponse.class).hasError());

        // Not confirmed yet, then a wrong password: the codes LocalSignInFlowActivity branches on.
        ApiManager.authorizeLocal(api, new Authorize.Request.Local(email, "secret99"));
        // The code is read from the error through ZenroLinApiUtils: 1 here, and 3 below once the
        // link is followed and the password is wrong.
        assertEquals(1, ZenroLinApiUtils.getApiErrorCode(await(ApiManager.AuthorizeResponse.class).getError()));
        followMailLink(email);
        ApiManager.authorizeLocal(api, new Authorize.Request.Local(email, "wrong-password"));
        assertEquals(3, ZenroLinApiUtils.getApiErrorCode(await(ApiManager.AuthorizeResponse.class).getError()));

        ApiManager.authorizeLocal(api, new Authorize.Request.Local(email, "secret99"));
        Authorize.Response signedIn = await(ApiManager.AuthorizeResponse.class).getAuthorizeResponse();
        // first_login is true on the first successful authorize of this fresh address.
        assertTrue(signedIn.first_login);
        assertEquals("Test User", signedIn.user_object.name);

        // A second service built with the authorize code; the calls below need it, and the other
        // test shows a 401 without a token.
        ZenroLinApi authed = ZenroLinApiUtils.getZenroLinService(context, signedIn.code);
        ApiManager.getFeaturedPageCollections(authed);
        FeaturedPageCollections.Response featured = await(ApiManager.GetFeaturedPageCollectionsResponse.class).getData();
        // Needs at least one collection in top_sport, or get(0) throws.
        CollectionNode sport = featured.top_sport.collections.get(0);
        assertNotNull(sport.picture.sources);

        // Subscribes by the collection's _id, the same id the subscriptions list is checked
        // against.
        ApiManager.addUserSubscription(authed, Collections.singletonList(sport._id));
        assertFalse(await(ApiManager.AddUserSubscription.class).hasError());

        ApiManager.getSubscribedCollections(authed, ZenroLinApi.ME, ZenroLinApi.PAGE_KIND);
        // Queried with ZenroLinApi.ME and PAGE_KIND; the fresh user should have exactly the one
        // subscription just added.
        List<CollectionNode> subscribed = await(ApiManager.GetSubscribedCollectionsResponse.class).getData().subscriptions;
        assertEquals(1, subscribed.size());
        assertEquals(sport._id, subscribed.get(0)._id);
        assertTrue(subscribed.get(0).you_subscribed);
    }

    @Test
    public void errorCodesTheSignInScreensBranchOn() throws Exception {
        ZenroLinApi api = ZenroLinApiUtils.getZenroLinService(context);

        // SignInActivity: 2 is an unknown email on password reset.
        ApiManager.resetPassword(api, new PasswordReset.Request("nobody" + System.nanoTime() + "@example.com"));
        // hasApiErrorCode tests for a given code instead of returning it.
        assertTrue(ZenroLinApiUtils.hasApiErrorCode(await(ApiManager.ResetPasswordResponse.class).getError(), 2));

        // SignUpActivity: 1 is an email already taken, 2 a password too short.
        String email = "taken" + System.nanoTime() + "@example.com";
        ApiManager.register(api, new Register.Request("Taken", email, "secret99"));
        assertFalse(await(ApiManager.RegisterResponse.class).hasError());
        // Registering the same email again yields code 1.
        ApiManager.register(api, new Register.Request("Taken", email, "secret99"));
        assertTrue(ZenroLinApiUtils.hasApiErrorCode(await(ApiManager.RegisterResponse.class).getError(), 1));
        // A different address, so it is not taken, with a three-character password isolates the
        // length error.
        ApiManager.register(api, new Register.Request("Short", "short" + email, "123"));
        assertTrue(ZenroLinApiUtils.hasApiErrorCode(await(ApiManager.RegisterResponse.class).getError(), 2));

        // A known email gets a reset mail.
        ApiManager.resetPassword(api, new PasswordReset.Request(email));
        // The now-registered address gets a reset mail, so there is no error.
        assertFalse(await(ApiManager.ResetPasswordResponse.class).hasError());

        // Calls that need a user are refused without the token.
        ApiManager.getProfile(api, ZenroLinApi.ME);
        // isHttpErrorCode looks at the HTTP status rather than an API code; this service was built
        // without a token.
        assertTrue(ZenroLinApiUtils.isHttpErrorCode(await(ApiManager.GetProfileResponse.class).getError(), 401));
    }
}
