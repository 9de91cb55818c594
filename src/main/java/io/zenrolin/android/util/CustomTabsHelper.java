/*
 * Manages one Custom Tabs service binding and its session, and builds and launches Custom Tabs
 * intents. bindService resolves a package and binds through a WeakCustomTabsConnection, whose
 * callbacks set or clear client. getSession and mayLaunchUrl depend on that client, so they yield
 * null or false until onConnected has run, and again after a disconnect or unbindService. An
 * optional listener is told of each connect and disconnect.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.text.TextUtils;

import io.zenrolin.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for Custom Tabs.
 */
public class CustomTabsHelper implements CustomTabsConnectionCallback {

    private CustomTabsSession session;
    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;
    private CustomTabsListener listener;

    public void bindService(Context context) {
        // Skips binding when a client is already connected or when no package resolves.
        if (client == null) {
            String packageName = CustomTabsPackageResolver.resolvePackageName(context);
            if (packageName != null) {
                // The connection holds this helper only weakly, so the binding does not keep it
                // alive.
                connection = new WeakCustomTabsConnection(this);
                CustomTabsClient.bindCustomTabsService(context, packageName, connection);
            }
        }
    }

    @Override
    public void onConnected(CustomTabsClient client) {
        this.client = client;
        // Warms up the browser as soon as the service connects; 0 is the flags argument.
        this.client.warmup(0);
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        client = null;
        session = null;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * Does nothing unless bindService created a connection. The state is cleared here directly
     * rather than through a callback.
     */
    public void unbindService(Context context) {
        if (connection != null) {
            context.unbindService(connection);
            client = null;
            session = null;
            connection = null;
        }
    }

    /**
     * Creates the session lazily on first use after connecting and then reuses it. With no client
     * it resets the session and returns null.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    public void setListener(CustomTabsListener listener) {
        this.listener = listener;
    }

    public boolean mayLaunchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        if (client == null) {
            return false;
        }

        CustomTabsSession session = getSession();
        if (session == null) {
            return false;
        }

        return session.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }

    /**
     * Wraps each URL as a Uri under the Custom Tabs other-URLs key, for use with mayLaunchUrl.
     * Null input returns null, and an empty list returns an empty list.
     */
    public static List<Bundle> toPrefetchBundles(List<String> urls) {
        if (urls == null) {
            return null;
        }

        List<Bundle> bundles = new ArrayList<>();

        if (urls.size() >= 1) {
            for (int i = 0, n = urls.size(); i < n; i++) {
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("android.support.customtabs.otherurls.URL", Uri.parse(urls.get(i)));
                bundles.add(myBundle);
            }
        }

        return bundles;
    }

    public static CustomTabsIntent buildIntent(Context context) {
        return new CustomTabsIntent.Builder()
                .setToolbarColor(ThemeUtils.getColorCompat(context, R.color.primary))
                .setShowTitle(true)
                .build();
    }

    public static boolean launchUrl(Context context, CustomTabsIntent intent, Uri url, boolean openInNewTask) {
        boolean launched = true;

        String packageName = CustomTabsPackageResolver.resolvePackageName(context);

        // Returns false without starting anything when no Custom Tabs package resolves.
        if (TextUtils.isEmpty(packageName)) {
            launched = false;
        } else {
            intent.intent.setPackage(packageName);
            if (openInNewTask) {
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Uri ensuredUrl = UrlUtils.ensureHttpScheme(url);
            intent.intent.setData(ensuredUrl);
            context.startActivity(intent.intent);
        }

        return launched;
    }
}
