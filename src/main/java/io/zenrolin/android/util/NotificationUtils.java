/*
 * Builds, posts and cancels the app's status-bar notifications. Each show method fills a
 * NotificationCompat.Builder from string resources or entity data and adds PendingIntents for
 * activities or a service. It then hands the result to postNotification, either directly or
 * through setLargeIconFromUrl, which first attaches an avatar loaded with Glide or a letter
 * placeholder. The generic showNotification, buildNotification and buildNotificationBuilder
 * overloads all funnel into the String-based buildNotificationBuilder. Every notification kind
 * posts under a fixed integer id, so showing it again replaces the visible one, and the class
 * keeps no state between calls.
 */
package io.zenrolin.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import io.zenrolin.android.DropDeckActivity;
import io.zenrolin.android.FollowersFollowingsActivity;
import io.zenrolin.android.IntroActivity;
import io.zenrolin.android.OutdatedAppVersionNotificationActivity;
import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.RatingNotificationActivity;
import io.zenrolin.android.TutorialActivity;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.fragment.UserListFragment;
import io.zenrolin.android.service.NotInterestedInRatingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class NotificationUtils {

    /**
     * Tag passed to Logger for messages from this class.
     */
    private static final String TAG = "NotificationUtils";

    public static void showSignInRequiredNotification(Context context) {
        // Posted under id 3; because a PendingIntent is given, buildNotificationBuilder also sets
        // auto-cancel, so tapping opens IntroActivity and dismisses the notification.
        showNotification(context, 3, R.string.notification_sign_in_required_title,
                R.string.notification_sign_in_required_text,
                PendingIntent.getActivity(context, 0,
                        new Intent(context, IntroActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void showChangeWallpaperGestureNotification(Context context,
                                                              final PreferenceStore preferenceStore) {
        // Reads the change-wallpaper gesture preference, defaulting to the double-tap value when
        // nothing is stored.
        String gesture = preferenceStore.getString(context.getString(R.string.preferences_keys_interactions_change_wallpaper),
                context.getString(R.string.preferences_interactions_value_double_tap));
        // The double-tap hint stays when the stored value matches none of the branches below, so
        // unknown values still read as double tap.
        String gestureHint = context.getString(R.string.hint_double_tap);

        // Each known gesture value is compared with its resource string, and the first match picks
        // the hint.
        if (context.getString(R.string.preferences_interactions_value_two_finger_tap).equals(gesture)) {
            gestureHint = context.getString(R.string.hint_two_finger_tap);
        } else if (context.getString(R.string.preferences_interactions_value_three_finger_tap).equals(gesture)) {
            gestureHint = context.getString(R.string.hint_three_finger_tap);
        } else if (context.getString(R.string.preferences_interactions_value_swipe_up).equals(gesture)) {
            gestureHint = context.getString(R.string.hint_swipe_up);
        } else if (context.getString(R.string.preferences_interactions_value_swipe_down).equals(gesture)) {
            gestureHint = context.getString(R.string.hint_swipe_down);
        } else if (context.getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(gesture)) {
            gestureHint = context.getString(R.string.hint_two_finger_swipe_up);
        } else if (context.getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(gesture)) {
            gestureHint = context.getString(R.string.hint_two_finger_swipe_down);
        }

        Intent tutorialActivityIntent = new Intent(context, TutorialActivity.class);
        // The tap opens TutorialActivity with this boolean extra set to true.
        tutorialActivityIntent.putExtra("io.zenrolin.android.extra.FORCE_RESTART", true);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, tutorialActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Posted under id 13 with the hint placed into the text format; for example, a stored
        // two-finger-tap value puts the hint_two_finger_tap string into the message.
        showNotification(context, 13, context.getString(R.string.notification_change_wallpaper_gesture_title),
                context.getString(R.string.notification_change_wallpaper_gesture_text, gestureHint), contentIntent);
    }

    /**
     * Notifies about the first unseen drop of the given picture and posts under id 4. It returns
     * without posting when the picture has no drops, when every drop is seen, or when the first
     * unseen drop has hasNotification false; later unseen drops never decide this.
     */
    public static void showCurrentDropNotification(Context context, PictureEntity pictureEntity) {
        // A null picture, a null drop list and an empty list are all handled alike: a warning is
        // logged and nothing is posted.
        if (pictureEntity == null || pictureEntity.drops == null || pictureEntity.drops.size() < 1) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[showCurrentDropNotification] pictureEntity == null || pictureEntity.drops == null || " +
                        "pictureEntity.drops.size() < 1");
            }
            return;
        }

        //We make a list of unseen drops
        List<DropEntity> unseenDrops = new ArrayList<>();

        //Add drops to unseenDrops who haven't been seen before
        for (int i = 0, size = pictureEntity.drops.size(); i < size; i++) {
            DropEntity dropEntity = pictureEntity.drops.get(i);
            if (!dropEntity.seen) {
                unseenDrops.add(dropEntity);
            }
        }

        // With every drop seen there is nothing to announce: an info line is logged when enabled,
        // and nothing is posted or cancelled.
        if (unseenDrops.size() < 1) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info(TAG, "[showCurrentDropNotification] no unseen drops available");
            }
            return;
        }

        // Only the first unseen drop in list order supplies the flags, texts, alert options and
        // avatar below; the others only count toward unseenDrops.size().
        DropEntity dropEntity = unseenDrops.get(0);
        if (dropEntity.hasNotification == false) {
            //This drop doesn't trigger notifications
            return;
        }

        // Auto-cancel dismisses the notification on tap, and setLocalOnly keeps it from being
        // bridged to other devices.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_drop_white_24dp)
                .setColor(ThemeUtils.getColorCompat(context, R.color.accent))
                .setAutoCancel(true)
                .setLocalOnly(true);

        String contentTitle;
        // An explicit notificationTitle wins; otherwise the title depends on the unseen count. For
        // example, one unseen drop whose fromName is empty gets the single-follower title with the
        // someone string, while three unseen drops get the multiple-followers title formatted with
        // 3.
        if (TextUtils.isEmpty(dropEntity.notificationTitle)) {
            if (unseenDrops.size() == 1) {
                String name = !TextUtils.isEmpty(dropEntity.fromName) ? dropEntity.fromName : context.getString(R.string.someone);
                contentTitle = context.getResources().getString(R.string.drop_notification_current_drop_title_by_single_follower,
                        name);
            } else {
                contentTitle = context.getResources().getString(R.string.drop_notification_current_drop_title_by_multiple_followers,
                        unseenDrops.size());
            }
        } else {
            contentTitle = dropEntity.notificationTitle;
        }
        builder.setContentTitle(contentTitle);

        String dropText;
        // Text precedence is notificationText, then the drop's message, then the generic
        // current-drop string; TextUtils.isEmpty makes empty strings fall through the same way as
        // null.
        if (TextUtils.isEmpty(dropEntity.notificationText)) {
            if (TextUtils.isEmpty(dropEntity.message)) {
                dropText = context.getString(R.string.drop_notification_current_drop_text);
            } else {
                dropText = dropEntity.message;
            }
        } else {
            dropText = dropEntity.notificationText;
        }
        builder.setContentText(dropText);
        // BigTextStyle lets the expanded notification show the whole text, which the single
        // collapsed line may cut short.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(dropText));

        Intent dropDeckIntent = new Intent(context, DropDeckActivity.class);
        // The whole PictureEntity is attached as an extra for DropDeckActivity.
        dropDeckIntent.putExtra("io.zenrolin.android.extra.PICTURE_ENTITY", pictureEntity);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call for the same activity reuses
        // this PendingIntent and replaces its extras with the newest picture.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, dropDeckIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        // Vibration, sound and lights follow the drop's own flags, unlike the queued-drops
        // notification, which takes them as arguments.
        applyAlertOptions(context, builder, dropEntity.hasVibration, dropEntity.hasSound,
                dropEntity.hasNotificationLighting);

        //Finally, post the notification
        if (unseenDrops.size() == 1) {
            dropEntity = unseenDrops.get(0);
            // A single unseen drop gets its sender's avatar as the large icon; setLargeIconFromUrl
            // posts under id 4 once the icon is set, and it uses a letter placeholder when no URL
            // is available.
            setLargeIconFromUrl(context, 4, builder,
                    AvatarUrls.getProfilePictureUrl(dropEntity.fromMainProvider, dropEntity.fromProfilePicture),
                    dropEntity.fromName);
        } else {
            // With several unseen drops the notification is posted at once, without a large icon.
            postNotification(context, 4, builder.build());
        }
    }

    /**
     * Keeps the id 5 notification in step with drops on pictures other than the current one. It is
     * posted when at least one such drop has hasNotification set and is cancelled otherwise. The
     * alert options come from the caller, not from the drops.
     */
    public static void showOrCancelQueuedDropsNotification(Context context, SQLiteDatabase database,
                                                           boolean vibrate, boolean useDefaultSound,
                                                           boolean useLights) {
        long currentPictureId = EntityUtils.getCurrentPictureId(database);
        // A negative id means no current picture was found; any id 5 notification already shown is
        // then left untouched.
        if (currentPictureId < 0) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[showOrCancelQueuedDropsNotification] cannot find _id of current picture");
            }
            return;
        }

        // The sets collapse duplicates, so pictureIds counts distinct pictures and userIds counts
        // distinct fromId values among the drops that notify.
        Set<String> pictureIds = new HashSet<>();
        Set<String> userIds = new HashSet<>();
        String aUserName = null;
        // Selects every drop whose _pictures_id differs from the current picture's, passing the id
        // as a bound argument.
        List<DropEntity> dropEntities = DropEntity.query(database, "_pictures_id != ? ",
                new String[]{String.valueOf(currentPictureId)});
        if (dropEntities == null || dropEntities.size() < 1) {
            cancelNotification(context, 5);
            return;
        }

        for (int i = 0, size = dropEntities.size(); i < size; i++) {
            DropEntity dropEntity = dropEntities.get(i);
            // Drops with hasNotification false are left out of both counts and of the name choice.
            if (!dropEntity.hasNotification) {
                continue;
            }
            pictureIds.add(String.valueOf(dropEntity.getPicturesId()));
            userIds.add(dropEntity.fromId);
            // aUserName keeps the first non-empty fromName in query order.
            if (TextUtils.isEmpty(aUserName)) {
                aUserName = dropEntity.fromName;
            }
        }

        // When every queued drop has notifications off, the sets stay empty and the notification
        // is cancelled, the same as for an empty query.
        if (pictureIds.size() < 1) {
            cancelNotification(context, 5);
        } else {
            // The count of distinct pictures serves as both the plural quantity and the format
            // argument; drops on 2 other pictures select the plural form formatted with 2.
            String contentTitle = context.getResources().getQuantityString(R.plurals.drop_notification_queued_drops_title,
                    pictureIds.size(), pictureIds.size());

            String contentText;
            // With a known name, the text names one sender and counts the rest: 3 distinct senders
            // give quantity 3 with the name and 2 as arguments. Without any name, only the sender
            // count is used.
            if (!TextUtils.isEmpty(aUserName)) {
                contentText = context.getResources().getQuantityString(R.plurals.drop_notification_queued_drops_text_from_name,
                        userIds.size(), aUserName, userIds.size() - 1);
            } else {
                contentText = context.getResources().getQuantityString(R.plurals.drop_notification_queued_drops_text_from_following,
                        userIds.size(), userIds.size());
            }

            // Unlike the current-drop notification, this one has no content intent and no
            // auto-cancel, so it stays until it is cancelled or replaced.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_drops_white_24dp)
                    .setColor(context.getResources().getColor(R.color.accent))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setLocalOnly(true);

            applyAlertOptions(context, builder, vibrate, useDefaultSound, useLights);

            //Finally, post the notification
            postNotification(context, 5, builder.build());
        }
    }

    /**
     * Asks the user to rate the app, with day formatted into the title and the ticker, and posts
     * under id 7. Tapping opens RatingNotificationActivity. Minimum priority and onlyAlertOnce
     * keep the notification low-key.
     */
    public static void showRatingNotification(Context context, int day) {
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, RatingNotificationActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // getService makes the not-interested action start NotInterestedInRatingService rather
        // than an activity.
        final PendingIntent deleteIntent = PendingIntent.getService(context, 0,
                new Intent(context, NotInterestedInRatingService.class), PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_rate_review_white_24dp)
                .setColor(context.getResources().getColor(R.color.accentDark))
                .setContentTitle(context.getString(R.string.notification_rating_title, day))
                .setTicker(context.getString(R.string.notification_rating_title, day))
                .setContentText(context.getString(R.string.notification_rating_text))
                .setContentIntent(contentIntent)
                .addAction(R.drawable.ic_not_interested_white_24dp, context.getString(R.string.notification_rating_not_interested),
                        deleteIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setAutoCancel(true)
                .setVisibility(1)
                .setOnlyAlertOnce(true);

        postNotification(context, 7, builder.build());
    }

    /**
     * Announces one new follower under id 8, the same id that showNewFollowersNotification uses,
     * so each replaces the other. A null user still yields a notification: the text uses the
     * someone string, no content intent is set, and the large icon becomes a blank placeholder
     * because both URL and name are null.
     */
    public static void showNewFollowerNotification(Context context, UserNode followedByUser) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_person_add_white_24dp)
                .setColor(context.getResources().getColor(R.color.accent))
                .setContentTitle(context.getString(R.string.notification_new_follower_title))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setLocalOnly(true);

        if (followedByUser != null && !TextUtils.isEmpty(followedByUser.name)) {
            builder.setContentText(context.getString(R.string.notification_new_follower_text, followedByUser.name));
        } else {
            builder.setContentText(context.getString(R.string.notification_new_follower_text, context.getString(R.string.someone)));
        }

        if (followedByUser != null) {
            // The profile intent carries the follower's _id; with request code 0 and
            // FLAG_UPDATE_CURRENT, a newer call replaces that extra in the shared PendingIntent.
            Intent profileActivityIntent = new Intent(context, ProfileActivity.class);
            profileActivityIntent.putExtra("io.zenrolin.android.extra.USER_ID", followedByUser._id);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, profileActivityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }

        setLargeIconFromUrl(context, 8, builder, followedByUser != null ? AvatarUrls.getProfilePictureUrl(followedByUser.main_provider,
                followedByUser.profile_picture) : null, followedByUser != null ? followedByUser.name : null);
    }

    /**
     * Summarises several new followers, with followers formatted into the text, and posts directly
     * under id 8 without a large icon.
     */
    public static void showNewFollowersNotification(Context context, int followers) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_group_add_white_24dp)
                .setColor(context.getResources().getColor(R.color.accent))
                .setContentTitle(context.getString(R.string.notification_new_followers_title))
                .setContentText(context.getString(R.string.notification_new_followers_text, followers))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setLocalOnly(true);

        Intent followersActivityIntent = new Intent(context, FollowersFollowingsActivity.class);
        followersActivityIntent.putExtra("io.zenrolin.android.extra.TYPE", UserListFragment.TYPE_USER_FOLLOWERS);
        // The list request pairs TYPE_USER_FOLLOWERS with the _id of the user returned by
        // AccountHelper.getUser.
        followersActivityIntent.putExtra("io.zenrolin.android.extra.TYPE_ID", AccountHelper.getUser(context)._id);
        followersActivityIntent.putExtra("io.zenrolin.android.extra.TITLE", context.getString(R.string.followers));
        // Intent extras don't count when matching PendingIntents. The collection variant uses a
        // different request code, so each notification keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, followersActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        postNotification(context, 8, builder.build());
    }

    /**
     * Announces that followedByUserNode follows a collection: the user's name becomes the title
     * and the collection name fills the text. The node is dereferenced without a check, so it must
     * not be null. Posted under id 10 with the follower's avatar.
     */
    public static void showNewCollectionFollowerNotification(Context context, String collectionId, String collectionName,
                                                             UserNode followedByUserNode) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_person_add_white_24dp)
                .setColor(context.getResources().getColor(R.color.accent))
                .setContentTitle(followedByUserNode.name)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setLocalOnly(true);

        builder.setContentText(context.getString(R.string.notification_new_collection_follower_text, collectionName));

        Intent followersActivityIntent = new Intent(context, FollowersFollowingsActivity.class);
        followersActivityIntent.putExtra("io.zenrolin.android.extra.TYPE", UserListFragment.TYPE_COLLECTION_SUBSCRIBERS);
        followersActivityIntent.putExtra("io.zenrolin.android.extra.TYPE_ID", collectionId);
        followersActivityIntent.putExtra("io.zenrolin.android.extra.TITLE", context.getResources().getString(R.string.followers));
        // Only this variant sets SUBTITLE, which carries the collection name.
        followersActivityIntent.putExtra("io.zenrolin.android.extra.SUBTITLE", collectionName);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 10, followersActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        setLargeIconFromUrl(context, 10, builder, AvatarUrls.getProfilePictureUrl(followedByUserNode.main_provider,
                followedByUserNode.profile_picture), followedByUserNode.name);
    }

    /**
     * Attaches a large icon to builder and then posts it under notificationId. An empty URL goes
     * straight to the letter placeholder; otherwise Glide loads the image center-cropped. On the
     * main thread the load is handed to LargeIconTarget asynchronously. On other threads this call
     * blocks until the bitmap arrives and falls back to the placeholder when the load is
     * interrupted or fails.
     */
    private static void setLargeIconFromUrl(final Context context, final int notificationId,
                                            final NotificationCompat.Builder builder,
                                            String url, final String name) {
        // Both the loaded bitmap and the placeholder are sized to the platform's large-icon
        // dimensions.
        final int width = context.getResources()
                .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        final int height = context.getResources()
                .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        if (TextUtils.isEmpty(url)) {
            setPlaceholderIconAndNotify(context, notificationId, builder, name, width, height);
        } else {
            // The application context ties the Glide request to the application's lifecycle
            // instead of that of an activity or service passed in as context.
            BitmapRequestBuilder<String, Bitmap> req = Glide.with(context.getApplicationContext())
                    .load(url)
                    .asBitmap()
                    .transform(new CenterCropTransformation(context.getApplicationContext()));
            // Looper.myLooper() equals the main looper only on the UI thread, where the blocking
            // get() below must not run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                req.into(new LargeIconTarget(width, height, context, notificationId, builder, name));
            } else {
                // Off the main thread the avatar can be loaded synchronously
                FutureTarget<Bitmap> avatarIconFuture = req.into(width, height);
                try {
                    Bitmap bitmap = avatarIconFuture.get();
                    setLargeIconAndNotify(context, notificationId, builder, bitmap);
                } catch (InterruptedException e) {
                    setPlaceholderIconAndNotify(context, notificationId, builder, name, width, height);
                } catch (ExecutionException e) {
                    setPlaceholderIconAndNotify(context, notificationId, builder, name, width, height);
                } finally {
                    // clear() runs after both success and failure and ends the Glide request.
                    avatarIconFuture.clear();
                }
            }
        }
    }

    /**
     * Final step for a loaded avatar: sets it as the large icon, then builds and posts the
     * notification under notificationId.
     */
    static void setLargeIconAndNotify(final Context context, final int notificationId,
                                              @NonNull final NotificationCompat.Builder builder,
                                              final Bitmap bitmap) {
        builder.setLargeIcon(bitmap);
        postNotification(context, notificationId, builder.build());
    }

    /**
     * Fallback step: draws a circular placeholder from the first character of name, or from a
     * single space when name is null or empty, at the given size, then posts under notificationId.
     * A name starting with "M" gives a placeholder built from "M".
     */
    static void setPlaceholderIconAndNotify(Context context, final int notificationId,
                                            @NonNull final NotificationCompat.Builder builder,
                                            final String name, final int width, final int height) {
        String firstLetter = TextUtils.isEmpty(name) ? " " : name.substring(0, 1);
        builder.setLargeIcon(PlaceholderProvider.getInstance().getPlaceholder(PlaceholderProvider.Type.CIRCULAR,
                firstLetter, width, height));
        postNotification(context, notificationId, builder.build());
    }

    /**
     * Posted under id 16 without a content intent, so buildNotificationBuilder leaves auto-cancel
     * off; BigTextStyle shows the full message when expanded.
     */
    public static void showServiceUnavailableNotification(Context context) {
        NotificationCompat.Builder builder = buildNotificationBuilder(context,
                R.string.notification_service_unavailable_title,
                R.string.notification_service_unavailable_message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(
                context.getString(R.string.notification_service_unavailable_message)));
        postNotification(context, 16, builder.build());
    }

    public static void showOutdatedAppVersionNotification(Context context) {
        // Posted under id 9 with CATEGORY_ERROR; the action arguments are 0, 0 and null, so no
        // action button is added.
        showNotification(context, 9, R.string.notification_outdated_app_version_title, R.string.notification_outdated_app_version_message,
                PendingIntent.getActivity(context, 0, new Intent(context, OutdatedAppVersionNotificationActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT),
                NotificationCompat.CATEGORY_ERROR, 0, 0, null);
    }

    /**
     * Builds the defaults bitmask from the flags; for example, vibrate true and sound false give
     * only DEFAULT_VIBRATE. setDefaults replaces any defaults set earlier, so both flags false
     * clears them. Lights are set separately, only when useLights is true, in the accentDark
     * color, 1000 ms on and 4000 ms off.
     */
    public static void applyAlertOptions(Context context, NotificationCompat.Builder builder,
                                          boolean vibrate, boolean useDefaultSound, boolean useLights) {
        int defaults = 0;
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (useDefaultSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        builder.setDefaults(defaults);

        if (useLights) {
            builder.setLights(ThemeUtils.getColorCompat(context, R.color.accentDark),
                    1000, 4000);
        }
    }

    /**
     * The convenience overloads from here on differ only in which optional parts they supply;
     * missing parts default to null or 0, and buildNotificationBuilder skips them.
     */
    public static void showNotification(Context context, int id, int titleResId, int textResId) {
        postNotification(context, id, buildNotification(context, titleResId, textResId));
    }

    public static void showNotification(Context context, int id, int titleResId, int textResId,
                                        String category) {
        postNotification(context, id, buildNotification(context, titleResId, textResId, category));
    }

    public static void showNotification(Context context, int id, int titleResId, int textResId,
                                        PendingIntent pendingIntent) {
        postNotification(context, id, buildNotification(context, titleResId, textResId, pendingIntent));
    }

    public static void showNotification(Context context, int id, String title, String text,
                                        PendingIntent pendingIntent) {
        postNotification(context, id, buildNotification(context, title, text, pendingIntent));
    }

    public static void showNotification(Context context, int id, int titleResId, int textResId,
                                        PendingIntent pendingIntent, String category) {
        postNotification(context, id, buildNotification(context, titleResId, textResId, pendingIntent,
                category));
    }

    /**
     * Posts through the system NotificationManager; notifying with an id that is already showing
     * replaces that notification rather than adding a second one.
     */
    public static void postNotification(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    public static void showNotification(Context context, int id, int titleResId, int textResId,
                                        PendingIntent pendingIntent, String category,
                                        int iconResId, int actionNameResId, PendingIntent actionIntent) {
        postNotification(context, id, buildNotification(context, titleResId, textResId, pendingIntent,
                category, iconResId, actionNameResId, actionIntent));
    }

    public static Notification buildNotification(Context context, int titleResId, int textResId) {
        return buildNotification(context, titleResId, textResId, null, null, 0, 0, null);
    }

    public static Notification buildNotification(Context context, int titleResId, int textResId,
                                                 String category) {
        return buildNotification(context, titleResId, textResId, null, category, 0, 0, null);
    }

    public static Notification buildNotification(Context context, int titleResId, int textResId,
                                                 PendingIntent pendingIntent) {
        return buildNotification(context, titleResId, textResId, pendingIntent, null, 0, 0, null);
    }

    public static Notification buildNotification(Context context, String title, String text,
                                                 PendingIntent pendingIntent) {
        // The String variant passes a null action title and icon 0, so no action is added.
        return buildNotification(context, title, text, pendingIntent, null, 0, null, null);
    }

    public static Notification buildNotification(Context context, int titleResId, int textResId,
                                                 PendingIntent pendingIntent, String category) {
        return buildNotification(context, titleResId, textResId, pendingIntent, category,
                0, 0, null);
    }

    public static Notification buildNotification(Context context, int titleResId, int textResId,
    PendingIntent pendingIntent, String category, int actionIconResId, int actionTitleResId,
                                                 PendingIntent actionIntent) {
        return buildNotificationBuilder(context, titleResId, textResId, pendingIntent,
                category, actionIconResId, actionTitleResId, actionIntent).build();
    }

    public static Notification buildNotification(Context context, String title, String text,
                                                 PendingIntent pendingIntent, String category,
                                                 int iconResId, String actionTitle, PendingIntent actionIntent) {
        return buildNotificationBuilder(context, title, text, pendingIntent,
                category, iconResId, actionTitle, actionIntent).build();
    }

    public static NotificationCompat.Builder buildNotificationBuilder(Context context, int titleResId,
                                                                      int textResId) {
        return buildNotificationBuilder(context, titleResId, textResId, null, null, 0, 0, null);
    }

    public static NotificationCompat.Builder buildNotificationBuilder(Context context, int titleResId,
                                                                      int textResId,
                                                                      String category) {
        return buildNotificationBuilder(context, titleResId, textResId, null, category, 0, 0, null);
    }

    public static NotificationCompat.Builder buildNotificationBuilder(Context context, int titleResId,
                                                            int textResId, PendingIntent pendingIntent) {
        return buildNotificationBuilder(context, titleResId, textResId, pendingIntent, null,
                0, 0, null);
    }

    public static NotificationCompat.Builder buildNotificationBuilder(Context context, int titleResId,
                                                            int textResId,
                                                            PendingIntent pendingIntent, String category,
                                                            int iconResId, int actionTitleResId,
                                                            PendingIntent actionIntent) {
        // Resource ids of 0 or less count as absent and become null. For example, actionTitleResId
        // 0 gives a null action title, so no action button is added; iconResId passes through
        // unchanged.
        return buildNotificationBuilder(context, titleResId > 0 ? context.getString(titleResId) : null,
                textResId > 0 ? context.getString(textResId) : null,
                pendingIntent, category, iconResId, actionTitleResId > 0 ? context.getString(actionTitleResId) : null,
                actionIntent);
    }

    /**
     * Common end point of every builder overload. Title and ticker are always set, possibly to
     * null, and onlyAlertOnce stops updates under the same id from alerting again. Text and
     * category are applied only when non-empty. A content intent, or a complete action with a
     * positive icon id, a non-empty title and a non-null intent, turns on auto-cancel. The result
     * is marked public on the lock screen and tinted accentDark.
     */
    public static NotificationCompat.Builder buildNotificationBuilder(Context context, String title,
                                                            String text,
                                                            PendingIntent pendingIntent, String category,
                                                            int iconResId, String actionTitle,
                                                            PendingIntent actionIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setTicker(title)
                .setOnlyAlertOnce(true);

        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
        }

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
        }

        if (!TextUtils.isEmpty(category)) {
            builder.setCategory(category);
        }

        if (iconResId > 0 && !TextUtils.isEmpty(actionTitle) && actionIntent != null) {
            builder.addAction(iconResId, actionTitle, actionIntent);
            builder.setAutoCancel(true);
        }

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setColor(ThemeUtils.getColorCompat(context, R.color.accentDark));
        return builder;
    }

    /**
     * Removes the notification posted under this id, such as id 5 for queued drops.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        manager.cancel(id);
    }

    /**
     * Removes every notification this app has posted, whatever its id.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        manager.cancelAll();
    }

}
