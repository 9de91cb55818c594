/*
 * Makes users on StandInServer through plain HttpURLConnection calls and stores one in the app as
 * its signed-in account. call() sends each request with a JSON content type, the x-api-key header
 * and, when a token is given, a bearer Authorization header, and http() parses the reply as JSON.
 * signUp() chains register, mail lookup, the confirmation link and local authorize, and signIn(),
 * id() and token() read that authorize reply.
 */
package io.zenrolin.android;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.zenrolin.android.api.Authorize;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.backend.StandInServer;

/** Fresh users of the backend stand-in, made over its HTTP API, and the app signed in as one. */
public final class StandInAccounts {

    public static JsonElement http(String method, String path, String token, String body) throws Exception {
        String reply = call(method, path, token, body);
        return JsonParser.parseString(reply);
    }

    public static String call(String method, String path, String token, String body) throws Exception {
        // Started on every call, so these helpers work from any test without a setup method.
        StandInServer.ensureStarted(8750);
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8750" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("x-api-key", "YOUR_API_KEY");
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            // setDoOutput must be set before getOutputStream is requested, or the body cannot be
            // written.
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a refused call fails the
        // caller.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs up a new user with a fresh email, confirms it by the mail link and signs in: the /authorize reply. */
    public static JsonObject signUp(String name) throws Exception {
        String email = "u" + System.nanoTime() + "@example.com";
        // The name is put into the JSON unescaped, so it must not contain quotes or backslashes.
        call("POST", "/register", null, "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        String link = http("GET", "/mails?to=" + email, null, null).getAsJsonArray().get(0).getAsJsonObject().get("link").getAsString();
        // Only the path from "/register/" on is kept, so the link is sent to this server whatever
        // host it names.
        call("GET", link.substring(link.indexOf("/register/")), null, null);
        return http("POST", "/authorize/local", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").getAsJsonObject();
    }

    /** Stores the signed-in user as the app's account, as BaseSignInFlowActivity does. */
    public static void signIn(Context context, JsonObject authorized) {
        Authorize.Response response = ZenroLinApiUtils.getDefaultGson().fromJson(authorized, Authorize.Response.class);
        // The account name is a new generated address, not the signed-up one; the reply's code is
        // stored as the account's token.
        AccountHelper.addAccount(context, "accountTypeLocal", "u" + System.nanoTime() + "@example.com", response.code);
        AccountHelper.setUser(context, response.user_object);
    }

    public static String id(JsonObject authorized) {
        return authorized.getAsJsonObject("user_object").get("_id").getAsString();
    }

    public static String token(JsonObject authorized) {
        return authorized.get("code").getAsString();
    }
}
