/*
 * Glide target that finishes a pending notification once the avatar load ends. A loaded bitmap
 * goes to NotificationUtils as the large icon, and a failed load falls back to a placeholder drawn
 * from the name at the size requested from Glide.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives an avatar loaded on the main thread and posts the notification with it as the large
 * icon, or with a letter placeholder when the load fails.
 */
class LargeIconTarget extends SimpleTarget<Bitmap> {

    /**
     * Kept next to the size given to super, so that a failed load can draw the placeholder at the
     * same dimensions.
     */
    private final int width;
    private final int height;
    private final Context context;
    private final int notificationId;
    private final NotificationCompat.Builder builder;
    private final String name;

    LargeIconTarget(int width, int height, Context context, int notificationId,
                    NotificationCompat.Builder builder, String name) {
        super(width, height);
        this.width = width;
        this.height = height;
        this.context = context;
        this.notificationId = notificationId;
        this.builder = builder;
        this.name = name;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        NotificationUtils.setLargeIconAndNotify(context, notificationId, builder, resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The exception and error drawable are ignored. Failure only switches to the placeholder
        // path.
        NotificationUtils.setPlaceholderIconAndNotify(context, notificationId, builder, name, width, height);
    }
}
