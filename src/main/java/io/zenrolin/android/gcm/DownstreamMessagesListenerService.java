/*
 * Filters push messages for the signed-in account and dispatches them by type. onMessageReceived
 * runs a chain of early returns: the payload must be present, the JSON must parse into a Message,
 * and the recipient must be non-empty. An account must also exist whose user _id equals that
 * recipient. A switch on the message type then runs one branch. Drop messages go out as a
 * broadcast to GetDropBroadcastReceiver, and dismiss messages delete a drop locally. Follower and
 * collection-subscriber messages show notifications unless the matching preference is turned off.
 */
package io.zenrolin.android.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonSyntaxException;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.gcm.Message;
import io.zenrolin.android.content.User;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DropUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;

/**
 * Handles push messages. The JSON under the "zenrolin" key is parsed and acted on only when it is
 * addressed to the signed-in user.
 */
public class DownstreamMessagesListenerService extends GcmListenerService {

    /**
     * Runs once for each downstream message; the sender id is only passed on to the superclass.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        // Messages without the zenrolin key carry nothing for this handler and are ignored at info
        // level.
        if (!data.containsKey("zenrolin")) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService",
                        "[onMessageReceived] KEY_ZENROLIN is missing");
            }
            return;
        }

        String zenroLinData = data.getString("zenrolin");
        // An empty string is rejected as well as a missing value, since there is nothing to parse.
        if (TextUtils.isEmpty(zenroLinData)) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService",
                        "[onMessageReceived] empty KEY_ZENROLIN");
            }
            return;
        }
        // The raw payload is logged only when verbose logging is enabled.
        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("DownstreamMessagesListenerService",
                    "[onMessageReceived] " + "zenrolin=%s", zenroLinData);
        }

        Message message = null;
        try {
            message = ZenroLinApiUtils.getDefaultGson().fromJson(zenroLinData, Message.class);
        } catch (JsonSyntaxException e) {
            Logger.logError("DownstreamMessagesListenerService", e);
            return;
        }
        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug("DownstreamMessagesListenerService",
                    "[onMessageReceived] message=%s", message);
        }

        // A message with no recipient cannot be matched to the account, so it is discarded.
        if (TextUtils.isEmpty(message.recipient)) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] empty " +
                        "recipient");
            }
            return;
        }

        // Without an account on the device there is no user to compare the recipient against.
        if (!AccountHelper.hasAccount(getApplicationContext())) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] no account " +
                        "found");
            }
            return;
        }

        // A null user or one with an empty _id is treated as a broken account and logged as a
        // warning rather than at info level.
        User user = AccountHelper.getUser(getApplicationContext());
        if (user == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] retrieved " +
                        "null " + "user from AccountManager");
            }
            return;
        }

        if (TextUtils.isEmpty(user._id)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] retrieved " +
                        "user with empty _id from AccountManager");
            }
            return;
        }

        // This is an exact, case-sensitive string match; a recipient that differs in any character
        // is ignored.
        if (!message.recipient.equals(user._id)) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] recipient %s" +
                        " not equal to current user %s", message.recipient, user._id);
            }
            return;
        }

        // Created once before the switch and read only by the notification branches, which check
        // their preference flags with it.
        PreferenceStore prefsStore = new PreferenceStore(this);

        // Each branch checks its data class with instanceof before casting and breaks out after
        // logging on any mismatch, so a wrong payload never reaches a cast.
        switch (message.type) {
        // TYPE_DROP needs DropData with a non-empty drop_id; it then hands the work off by
        // broadcast rather than fetching the drop here.
        case 1:
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                        "message with type TYPE_DROP");
            }
            if (message.data == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                            " message TYPE_DROP with empty data");
                }
                break;
            }
            // instanceof also rejects a data object of another payload class, and the log names
            // the class that arrived.
            if (!(message.data instanceof Message.DropData)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                            " message TYPE_DROP with incompatible data class %s",
                            message.data.getClass());
                }
                break;
            }
            Message.DropData dropData = (Message.DropData) message.data;
            if (TextUtils.isEmpty(dropData.drop_id)) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] empty " +
                            "drop_id");
                }
                break;
            }
            // The notification key is read from the raw bundle, not from the parsed JSON. If it is
            // absent, an error is logged but the broadcast still goes out, with that extra left
            // out.
            String notificationKey = data.getString("gcm_notification_key");
            if (TextUtils.isEmpty(notificationKey)) {
                Logger.logError("DownstreamMessagesListenerService", new Exception("received " +
                        "empty notification key"));
            }
            Intent getDropBroadcastIntent = new Intent(getApplicationContext(),
                    GetDropBroadcastReceiver.class);
            if (!TextUtils.isEmpty(notificationKey)) {
                getDropBroadcastIntent.putExtra("io.zenrolin.android.extra.notification_key",
                        notificationKey);
            }
            // The recipient is sent as the user id; it has already been checked to equal the
            // signed-in user's _id.
            getDropBroadcastIntent.putExtra("io.zenrolin.android.extra.user_id", message.recipient);
            getDropBroadcastIntent.putExtra("io.zenrolin.android.extra.drop_id", dropData.drop_id);
            getDropBroadcastIntent.putExtra("io.zenrolin.android.extra.options", message.options);
            // GetDropBroadcastReceiver copies these extras into a wakeful start of
            // GetDropIntentService.
            sendBroadcast(getDropBroadcastIntent);
            break;

        // TYPE_DISMISS_DROP applies the same DropData and drop_id checks as TYPE_DROP, but acts
        // directly in this call through DropUtils instead of by broadcast.
        case -1:
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                        "message with type TYPE_DISMISS_DROP");
            }
            if (message.data == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                            " message TYPE_DISMISS_DROP with empty data");
                }
                break;
            }
            if (!(message.data instanceof Message.DropData)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                                    " message TYPE_DISMISS_DROP with incompatible data class %s",
                            message.data.getClass());
                }
                break;
            }
            // Reuses the dropData variable declared in the TYPE_DROP branch, because all switch
            // cases share one scope.
            dropData = (Message.DropData) message.data;
            if (TextUtils.isEmpty(dropData.drop_id)) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] empty " +
                            "drop_id");
                }
                break;
            }
            DropUtils.deleteDropAndChangeWallpaperIfRequired(getApplicationContext(),
                    dropData.drop_id);
            break;

        // For TYPE_NEW_FOLLOWER the preference is checked before the payload, so a disabled
        // setting skips even malformed messages without a data warning.
        case 2:
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                        "message with type TYPE_NEW_FOLLOWER");
            }

            String prefsKey = getString(R.string.preferences_keys_notifications_new_follower);

            // The default of true means the notification shows when the preference has never been
            // set.
            if (!prefsStore.getBoolean(prefsKey, true)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] do not " +
                            "show message of type TYPE_NEW_FOLLOWER because preference %s is " +
                            "disabled", prefsKey);
                }
                break;
            }

            if (message.data == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                            " message TYPE_NEW_FOLLOWER with empty data");
                }
                break;
            }
            if (!(message.data instanceof Message.NewFollowerData)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                                    " message TYPE_NEW_FOLLOWER with incompatible data class %s",
                            message.data.getClass());
                }
                break;
            }
            Message.NewFollowerData newFollowerData = (Message.NewFollowerData) message.data;
            // Passes the parsed user straight to the notification helper.
            NotificationUtils.showNewFollowerNotification(getApplicationContext(), newFollowerData.user);
            break;

        case 3:
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                        "message with type TYPE_NEW_FOLLOWERS");
            }

            // Reads the same new-follower preference as the single-follower branch, so one setting
            // controls both kinds of notification.
            prefsKey = getString(R.string.preferences_keys_notifications_new_follower);

            if (!prefsStore.getBoolean(prefsKey, true)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] do not " +
                            "show message of type TYPE_NEW_FOLLOWERS because preference %s is " +
                            "disabled", prefsKey);
                }
                break;
            }

            if (message.data == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                            " message TYPE_NEW_FOLLOWERS with empty data");
                }
                break;
            }
            if (!(message.data instanceof Message.NewFollowersData)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                                    " message TYPE_NEW_FOLLOWERS with incompatible data class %s",
                            message.data.getClass());
                }
                break;
            }
            Message.NewFollowersData newFollowersData = (Message.NewFollowersData) message.data;
            // A null or empty follower_ids list is rejected. Otherwise only its size is used:
            // three ids give a count of 3 to the notification.
            if (newFollowersData.follower_ids == null || newFollowersData.follower_ids.isEmpty()) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                            "message TYPE_NEW_FOLLOWERS with empty list of follower_ids");
                }
                break;
            }
            NotificationUtils.showNewFollowersNotification(getApplicationContext(),
                    newFollowersData.follower_ids.size());
            break;

        // TYPE_NEW_COLLECTION_SUBSCRIBER has its own preference and needs collection_id,
        // collection_name and user all present before it notifies.
        case 4:
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                        "message with type TYPE_NEW_COLLECTION_SUBSCRIBER");
            }

            prefsKey = getString(R.string.preferences_keys_notifications_new_collection_subscriber);

            if (!prefsStore.getBoolean(prefsKey, true)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService",
                            "[onMessageReceived] do not show " +
                                    "message of type TYPE_NEW_COLLECTION_SUBSCRIBER because " +
                                    "preference %s is disabled", prefsKey);
                }
                break;
            }

            if (message.data == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                            " message TYPE_NEW_COLLECTION_SUBSCRIBER with empty data");
                }
                break;
            }
            if (!(message.data instanceof Message.NewCollectionSubscriber)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                                    " message TYPE_NEW_COLLECTION_SUBSCRIBER with incompatible " +
                                    "data " + "class %s", message.data.getClass());
                }
                break;
            }
            Message.NewCollectionSubscriber newCollectionSubscriber = (Message
                    .NewCollectionSubscriber) message.data;
            // All three fields are required because each one is passed to the notification below,
            // and each missing one ends the branch with a warning.
            if (TextUtils.isEmpty(newCollectionSubscriber.collection_id)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                            "message TYPE_NEW_COLLECTION_SUBSCRIBER with empty collection_id");
                }
                break;
            }
            if (TextUtils.isEmpty(newCollectionSubscriber.collection_name)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                            "message TYPE_NEW_COLLECTION_SUBSCRIBER with empty collection name");
                }
                break;
            }
            if (newCollectionSubscriber.user == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DownstreamMessagesListenerService", "[onMessageReceived] received " +
                            "message TYPE_NEW_COLLECTION_SUBSCRIBER with no user");
                }
                break;
            }
            // Passes the service itself as context, where the other notification branches pass the
            // application context.
            NotificationUtils.showNewCollectionFollowerNotification(this,
                    newCollectionSubscriber.collection_id, newCollectionSubscriber.collection_name,
                    newCollectionSubscriber.user);
            break;

        // Any other type value is logged at info level and otherwise ignored.
        default:
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DownstreamMessagesListenerService", "[onMessageReceived] received" +
                        " unknown message type %d", message.type);
            }
            break;
        }
    }

}
