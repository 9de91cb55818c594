package io.zenrolin.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import io.zenrolin.android.R;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.PreferenceStore;

/**
 * Keeps the GCM registration id in the private "gcm_preferences" file under a key taken from
 * resources. Every method here reads and writes that one entry.
 */
public class GcmUtils {

    /**
     * Re-register with GCM if required.
     * Triggers {@link RegisterAndUploadGcmBroadcastReceiver} if registration is required.
     *
     * @param context Application context.
     */
    public static void registerIfRequired(final Context context) {
        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("GcmUtils", "[registerIfRequired] ");
        }

        // Nothing is sent when Play Services is missing, and nothing here retries later.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("GcmUtils", "[registerIfRequired] Google Play Services not available");
            }
        } else {
            if (!isRegistrationRequired(context)) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("GcmUtils", "[registerIfRequired] GCM registration not required");
                }
            } else {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("GcmUtils", "[registerIfRequired] GCM registration required");
                }

                // This intent carries no extras, so the service run it starts begins without retry
                // data.
                context.sendBroadcast(new Intent(context, RegisterAndUploadGcmBroadcastReceiver.class));
            }
        }
    }

    /**
     * Determines whether a device and app needs to reregister for Google Cloud Messaging (GCM).
     *
     * @param context Context for storage access.
     * @return <code>true</code> if a reregistration is required.
     */
    static boolean isRegistrationRequired(final Context context) {
        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("GcmUtils", "[isRegistrationRequired] ");
        }

        /*
         * Check whether preferences contain registration id
         */

        final PreferenceStore preferenceStore = new PreferenceStore(GcmUtils.getPreferences(context));

        final String registrationId = preferenceStore.getString(context.getString(R.string.preferences_keys_gcm_registration_id), (String) null);

        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("GcmUtils", "[isRegistrationRequired] registrationId=%s", registrationId);
        }

        // An empty stored string counts as missing, the same as null.
        return TextUtils.isEmpty(registrationId);
    }

    /**
     * Checks whether given registration id has changed and if, persists it in storage.
     *
     * @param context Context for storage access.
     * @param newRegistrationId Newly obtained registration id (received from Google).
     * @return <code>true</code> if registration id has changed.
     */
    static boolean storeRegistrationId(final Context context, final String newRegistrationId) {
        boolean registrationIdChanged = false;

        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("GcmUtils", "[storeRegistrationId] newRegistrationId=%s", newRegistrationId);
        }

        // A null or empty id is never stored and always returns false.
        if (!TextUtils.isEmpty(newRegistrationId)) {
            final PreferenceStore preferenceStore = new PreferenceStore(getPreferences(context));

            /*
             * Check whether registration id has changed and if, persist it in storage
             */

            final String registrationId = preferenceStore.getString(context.getString(R.string.preferences_keys_gcm_registration_id), (String) null);

            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                Logger.debug("GcmUtils", "[storeRegistrationId] registrationId=%s", registrationId);
            }

            // An id equal to the stored one leaves storage untouched and returns false.
            if (TextUtils.isEmpty(registrationId) || !newRegistrationId.equals(registrationId)) {
                if (Logger.isLoggableLevel(Log.VERBOSE)) {
                    Logger.debug("GcmUtils", "[storeRegistrationId] registrationId has changed");
                }

                preferenceStore.putString(context.getString(R.string.preferences_keys_gcm_registration_id), newRegistrationId);

                registrationIdChanged = true;
            } else if (Logger.isLoggableLevel(Log.VERBOSE)) {
                Logger.debug("GcmUtils", "[storeRegistrationId] registrationId has NOT changed");
            }
        }

        return registrationIdChanged;
    }


    /**
     * Deletes the stored registration id.
     *
     * @param context Application context.
     */
    static void deleteRegistrationId(final Context context) {
        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("GcmUtils", "[deleteRegistrationId] ");
        }

        final PreferenceStore preferenceStore = new PreferenceStore(GcmUtils.getPreferences(context));

        // After this, isRegistrationRequired returns true until a new id is stored.
        preferenceStore.remove(context.getString(R.string.preferences_keys_gcm_registration_id));
    }

    /**
     * Sends an upstream message to GCM.
     *
     * @param context Context for GCM access.
     * @param to Maps to field "to".
     * @param messageId Maps to field "message_id".
     * @param data Maps to field "data".
     */
    public static void sendUpstreamMessage(final Context context, final String to, final String messageId, final Bundle data) {
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        // Runs asynchronously. Failures are only logged and are not retried.
        new GcmSendTask(gcm, to, messageId, data).execute();
    }

    /**
     * Gets {@link SharedPreferences} instance for {@link GcmUtils}.
     *
     * @param context Context for preferences access.
     * @return {@link SharedPreferences} instance
     */
    static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
    }
}
