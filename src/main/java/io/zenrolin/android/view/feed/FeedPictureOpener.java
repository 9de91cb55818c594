package io.zenrolin.android.view.feed;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.BitmapUtils;
import io.zenrolin.android.util.DrawableUtils;
import io.zenrolin.android.view.deck.PictureTransitionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen picture view for a feed item and records the open as user feedback.
 */
public class FeedPictureOpener {

    /**
     * Opens a full screen {@link PictureTransitionView} by adding it to the
     * {@link android.view.WindowManager} of the activity.
     *
     * @param activity the parent activity
     * @param view the view that was clicked
     * @param picture the picture to display
     * @param pictureActivity the picture activity metadata to display
     * @param position the position to display
     * @param origin the origin of opening this view
     * @param screenName the screen name
     * @return the full screen view, or null if the clicked view is not visible
     */
    public static PictureTransitionView openPictureView(
            @NonNull Activity activity,
            @NonNull FeedItemPictureView view,
            @NonNull Picture picture,
            @Nullable Feed.PictureItem.Activity pictureActivity,
            int position,
            @NonNull String origin,
            @NonNull String screenName) {
        // without a loaded bitmap the transition is sized from the best fitting source
        Bitmap bitmap = DrawableUtils.toBitmap(view.getDrawable());

        // These stay 0 when a bitmap is available, because only the constructor without a bitmap
        // uses them.
        int pictureWidth = 0;
        int pictureHeight = 0;
        if (bitmap == null) {
            // The closest source fitted into the view's bounds gives the size the transition
            // starts from.
            Source selectedSource = SourceSelector.pickSourceClosest(picture.sources, view.getWidth(), view.getHeight(), false);

            // compute the fitting rectangle for the picture
            Rect imageRect = new Rect();
            BitmapUtils.computeFitRect(imageRect,
                    selectedSource.getWidth(), selectedSource.getHeight(),
                    view.getWidth(), view.getHeight());

            pictureWidth = imageRect.width();
            pictureHeight = imageRect.height();
        }

        Rect rect = new Rect();
        Point point = new Point();

        PictureTransitionView expandedView = null;
        // only open the view if the clicked view is visible on screen
        if (view.getGlobalVisibleRect(rect, point)) {
            SQLiteDatabase db = ZenroLinApplication.getInstance(activity).getWritableDb();

            // determine whether the current 'Like' state of the picture changed
            PictureEntity pictureEntity = EntityUtils.toPictureEntity(picture, 3);
            // liked keeps the value fetched from the backend unless feedback was stored after the
            // retrieval time set by stampRetrievalTime.
            if (EntityUtils.hasFeedbackSince(db, picture._id, picture.__retrievedFromBackendMillis)) {
                pictureEntity.liked = EntityUtils.isPictureLiked(db, picture._id);
            }

            // store the tap information
            if (pictureActivity != null) {
                pictureEntity.drops = EntityUtils.toDropEntities(pictureActivity.drop);
            }

            Explanation explanation = null;
            // explanation stays null when there is no activity, no retaps, or no retap with a
            // collection. Null retap entries are skipped.
            if (pictureActivity != null && pictureActivity.retap != null && pictureActivity.retap.size() > 0) {
                // use the first retap that has a collection as explanation
                int retapSize = pictureActivity.retap.size();
                for (int i = 0; i < retapSize; i++) {
                    Feed.RetapActivity retapActivity = pictureActivity.retap.get(i);
                    if (retapActivity != null && retapActivity.collection != null) {
                        Picture.CollectionExplanation collectionExplanation = new Picture.CollectionExplanation();
                        collectionExplanation.collections = new ArrayList<>();
                        collectionExplanation.collections.add(retapActivity.collection);
                        explanation = new Explanation(collectionExplanation);
                        break;
                    }
                }
            }

            // With a bitmap, the transition starts from the shown image. Without one, it uses the
            // fitted size computed above.
            if (bitmap == null) {
                // point holds the view's global offset from getGlobalVisibleRect, so the
                // transition starts where the item sits on screen.
                expandedView = new PictureTransitionView(activity,
                        pictureEntity,
                        explanation,
                        pictureWidth,
                        pictureHeight,
                        point.x, point.y,
                        view.getWidth(), view.getHeight(),
                        position
                );
            } else {
                expandedView = new PictureTransitionView(activity,
                        pictureEntity,
                        explanation,
                        bitmap,
                        point.x, point.y,
                        view.getWidth(), view.getHeight(),
                        position
                );
            }

            // A full-size application window with translucent system bars and a transparent
            // format, so the picture can cover the whole screen above the activity.
            final WindowManager.LayoutParams fullScreenLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    PixelFormat.TRANSPARENT);

            // The view lives in its own window, not in the activity's hierarchy, so closing it
            // means removing it from the WindowManager.
            activity.getWindowManager().addView(expandedView, fullScreenLayoutParams);

            // Feedback is recorded only after addView returns, so a failed open records nothing.
            EntityUtils.insertUserFeedback(db, picture._id, origin);

            AnalyticsUtils.trackEvent(activity, screenName, "open-context-view");
        }

        return expandedView;
    }

    /**
     * Stamps picture (type 1) and retaps (type 5) items with one shared time and returns that
     * time. Other types are untouched, and a null or empty list only returns the time.
     */
    public static long stampRetrievalTime(List<Feed.Item> feedItems) {
        long retrievedMillis = System.currentTimeMillis();

        // stamp all pictures with a retrieval time to be able to compare
        // interactions to the timestamp
        if (feedItems != null && feedItems.size() >= 1) {
            int count = feedItems.size();
            for (int i = 0; i < count; i++) {
                Feed.Item item = feedItems.get(i);
                // Type 1 items must be PictureItem and type 5 items must be RetapsItem, or the
                // casts throw.
                if (item.type == 1) {
                    Feed.PictureItem pictureItem = (Feed.PictureItem) item;
                    pictureItem.picture.__retrievedFromBackendMillis = retrievedMillis;
                } else if (item.type == 5) {
                    Feed.RetapsItem retapsItem = (Feed.RetapsItem) item;
                    int retapsCount = retapsItem.retaps.size();
                    for (int r = 0; r < retapsCount; r++) {
                        // Every retap must have a picture, or this throws NullPointerException.
                        retapsItem.retaps.get(r).picture.__retrievedFromBackendMillis = retrievedMillis;
                    }
                }
            }
        }

        return retrievedMillis;
    }
}
