/*
 * Obtains a GCM token when none is stored, uploads it to the ZenroLin API as a user device, and
 * tells the back-off base class whether to try again. handleIntent returns null to stop and a
 * Bundle to retry; onHandleIntent turns a Bundle into an alarm that broadcasts the intent from
 * createRetryIntent to RegisterAndUploadGcmBroadcastReceiver. Null is returned on success, and
 * also when Play Services is missing, the token is empty, there is no account, no id is stored,
 * the server answers 400, or twenty 500 responses come in a row. The registration id in GcmUtils
 * preferences is the shared state; a 500 response deletes it so the next run fetches a fresh
 * token. onIntentFinished runs after every attempt, including early returns.
 */
package io.zenrolin.android.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserDevice;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.PreferenceStore;

import java.io.IOException;

import retrofit.RetrofitError;

public class RegisterAndUploadGcmIntentService extends BackOffIntentService {

    /**
     * Static and shared by every instance, so it serves both as the worker thread name passed to
     * IntentService and as the one monitor that serializes token requests within the process.
     */
    private static final String logTag = RegisterAndUploadGcmIntentService.class.getSimpleName();

    /**
     * The system creates services through a no-argument constructor, so the thread name is fixed
     * here rather than passed in.
     */
    public RegisterAndUploadGcmIntentService() {
        super(logTag);
    }

    @Override
    protected Bundle handleIntent(Intent intent) {
        // Stays null on every path that should not be retried; only the IOException catch, the
        // counted 500 branch and the other-error branch hand back a Bundle.
        Bundle retryData = null;

        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ");
        }

        // Without Play Services, neither the token fetch nor the upload is attempted, and null is
        // returned, so no retry is scheduled.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RegisterAndUploadGcmIntentService", "[handleIntent] Google Play Services not available");
            }
        } else {
            /*
             * Get registration id (only if not already registered)
             */

            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ##");
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ## START get registration id");
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ##");
            }

            // True when the stored id is absent or empty; when false, registrationId stays null
            // here and is read from preferences before the upload.
            final boolean isRegistrationRequired = GcmUtils.isRegistrationRequired(getApplicationContext());

            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] isRegistrationRequired=%b", isRegistrationRequired);
            }

            String registrationId = null;

            if (isRegistrationRequired) {
                /*
                 * Get registration id
                 */

                try {
                    /*
                     * Synchronized on the class name so only one registration runs at once.
                     */
                    synchronized (logTag) {
                        final InstanceID instanceID = InstanceID.getInstance(this);

                        // Blocking network call; an IOException jumps to the catch below, which
                        // asks for a retry instead of going on to the upload.
                        registrationId = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                        if (Logger.isLoggableLevel(Log.VERBOSE)) {
                            Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] received from gcm: registrationId=%s", registrationId);
                        }

                        /*
                         * Store registration id
                         */

                        final boolean createdOrUpdated = GcmUtils.storeRegistrationId(getApplicationContext(), registrationId);

                        if (Logger.isLoggableLevel(Log.INFO)) {
                            Logger.info("RegisterAndUploadGcmIntentService", "[handleIntent] createdOrUpdated=%b", createdOrUpdated);
                        }
                        // Registration was required because the stored id was empty, so a false
                        // result here normally means the returned token itself was empty; nothing
                        // is uploaded.
                        if (!createdOrUpdated) {
                            /*
                             * Could not create or update registration id in storage -> do not retry
                             */

                            Logger.logError("RegisterAndUploadGcmIntentService", new Exception("Unable to create or update registration id in storage"));

                            // retryData is still null at this point, so the base class schedules
                            // no retry.
                            return retryData;
                        }
                    }
                } catch (final IOException e) {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("RegisterAndUploadGcmIntentService", "[handleIntent] unable to register for GCM, reason=%s", e.getMessage());
                    }

                    /*
                     * Retry with empty retry data
                     */

                    if (Logger.isLoggableLevel(Log.VERBOSE)) {
                        Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] retry");
                    }

                    // A Bundle without EXTRA_RETRY_COUNT keeps this failure out of the 500 limit;
                    // a later 500 starts again from getInt's default of 0.
                    return new Bundle();
                }
            }

            /*
             * Upload registration id
             */

            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ##");
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ## START upload registration id");
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] ##");
            }

            // Checked after registration, so a newly fetched token stays stored even when the
            // upload is skipped for lack of an account.
            final boolean hasAccount = AccountHelper.hasAccount(getApplicationContext());

            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] hasAccount=%b", hasAccount);
            }
            if (!hasAccount) {
                /*
                 * No account available -> cancel here
                 */

                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("RegisterAndUploadGcmIntentService", "[handleIntent] no account");
                }
            } else {
                // Empty here when registration was not required, because only the registration
                // path fills registrationId with a fetched token.
                if (TextUtils.isEmpty(registrationId)) {
                    /*
                     * Read registration id from storage
                     */

                    final PreferenceStore preferenceStore = new PreferenceStore(GcmUtils.getPreferences(getApplicationContext()));

                    registrationId = preferenceStore.getString(getApplicationContext().getString(R.string.preferences_keys_gcm_registration_id), (String) null);

                    if (Logger.isLoggableLevel(Log.VERBOSE)) {
                        Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] read from storage: registrationId=%s", registrationId);
                    }
                }

                // Reached when storage also holds no id; null is returned so that no retry loops
                // on a missing value.
                if (TextUtils.isEmpty(registrationId)) {
                    /*
                     * Registration id missing -> cancel here
                     */

                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("RegisterAndUploadGcmIntentService", "[handleIntent] missing registration id");
                    }
                } else {
                    /*
                     * Upload registration id
                     */

                    final ZenroLinApi zenroLinService = ZenroLinApiUtils.getZenroLinService(this, AccountHelper.getAuthToken(getApplicationContext()));

                    try {
                        // A failing call is caught below as a RetrofitError, and its HTTP status
                        // picks one of three retry policies.
                        zenroLinService.addUserDevice(new UserDevice.Request(new UserDevice.Request.Data(registrationId)));

                        if (Logger.isLoggableLevel(Log.INFO)) {
                            Logger.info("RegisterAndUploadGcmIntentService", "[handleIntent] uploaded registration id successfully");
                        }
                    } catch (final RetrofitError e) {
                        // A 400 leaves retryData null: the request itself was rejected, so sending
                        // it again would fail the same way.
                        if (ZenroLinApiUtils.isHttpErrorCode(e, 400)) {
                            /*
                             * Bad request -> do not retry
                             */

                            Logger.logError("RegisterAndUploadGcmIntentService", new Exception(String.format("received status 400 with error code: %d", ZenroLinApiUtils.getApiErrorCode(e))));

                            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] cancel here, do not retry");
                            }
                        } else if (ZenroLinApiUtils.isHttpErrorCode(e, 500)) {
                            /*
                             * Internal server error -> delete old registration id and retry
                             */

                            Logger.logError("RegisterAndUploadGcmIntentService", new Exception(String.format("received status 500 with error code: %d", ZenroLinApiUtils.getApiErrorCode(e))));

                            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] delete old registration id & retry");
                            }

                            // Deleting the id makes isRegistrationRequired true on the retry, so
                            // the next run fetches a new token before it uploads again.
                            GcmUtils.deleteRegistrationId(getApplicationContext());


                            /*
                             * Check whether maximum retry count has been reached yet
                             */

                            int retryCount;

                            // Counts retries the same way createRetryData does, with a limit of
                            // 20; the count lives inside EXTRA_RETRY_DATA, which onHandleIntent
                            // copies onto the retry intent.
                            if (!intent.hasExtra("io.zenrolin.android.extra.EXTRA_RETRY_DATA")) {
                                /*
                                 * No retry data found in intent's extras, this must be the first time we handle this intent -> initialize extras
                                 */

                                retryData = new Bundle();

                                retryCount = 1;
                            } else {
                                /*
                                 * Retry data found in intent's extras
                                 */

                                retryData = intent.getBundleExtra("io.zenrolin.android.extra.EXTRA_RETRY_DATA");

                                // Example: the first 500 stores 1; a retry intent carrying 1
                                // yields 2, and so on, until the 20th consecutive 500 brings the
                                // count to 20 and retrying stops.
                                retryCount = retryData.getInt("io.zenrolin.android.extra.EXTRA_RETRY_COUNT", 0) + 1;
                            }

                            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] retryCount=%d", retryCount);
                            }

                            // With a limit of 20, at most 19 rescheduled attempts follow the first
                            // 500 in an unbroken run of 500 responses.
                            if (retryCount >= 20) {
                                /*
                                 * Reached MAX_RETRY_COUNT -> cancel retry here
                                 */

                                if (Logger.isLoggableLevel(Log.VERBOSE)) {
                                    Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] reached MAX_RETRY_COUNT of %d -> cancel here", 20);
                                }

                                retryData = null;
                            } else {
                                // The updated count travels on the retry intent, so the next run
                                // continues counting from it.
                                retryData.putInt("io.zenrolin.android.extra.EXTRA_RETRY_COUNT", retryCount);
                            }
                        } else {
                            // The 503 check only adds logging; 503 and every other status fall
                            // through to the same uncounted retry.
                            if (ZenroLinApiUtils.isHttpErrorCode(e, 503)) {
                                /*
                                 * ZenroLin server not available -> retry with old registration id
                                 */

                                Logger.logError("RegisterAndUploadGcmIntentService", new Exception(String.format("received status 503 - service not available")));

                                if (Logger.isLoggableLevel(Log.VERBOSE)) {
                                    Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] retry with old registration id");
                                }
                            }

                            if (Logger.isLoggableLevel(Log.VERBOSE)) {
                                // These retries carry no count, so they repeat until the base
                                // class's back-off reports no further delay.
                                Logger.debug("RegisterAndUploadGcmIntentService", "[handleIntent] retry without retry count");
                            }

                            /*
                             * Initialize new retry data, without retry count
                             */

                            retryData = new Bundle();
                        }
                    }
                }
            }
        }

        // Null ends the chain; a Bundle makes onHandleIntent work out the next back-off from this
        // intent and set the alarm if a delay remains.
        return retryData;

    }

    @Override
    protected void onIntentFinished(final Intent intent) {
        // Called from the base class's finally block, so the wake lock the receiver took for this
        // intent is released whether handling succeeded, returned early or threw.
        RegisterAndUploadGcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    @Override
    protected Intent createRetryIntent() {
        // Targets the receiver rather than this service, so the alarm's broadcast passes back
        // through RegisterAndUploadGcmBroadcastReceiver; the base class also cancels pending
        // alarms by rebuilding this intent, which matches because PendingIntent matching ignores
        // extras.
        return new Intent(getApplicationContext(), RegisterAndUploadGcmBroadcastReceiver.class);
    }
}
