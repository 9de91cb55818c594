/*
 * Shows the current picture as a wallpaper that is loaded in the background and cross-faded in.
 * refreshWallpaper reads the current picture id from the database. When the id differs from
 * currentWallpaperKey it starts a WallpaperLoadTask sized to the view, or a WallpaperThumbnailTask
 * for the default when there is no id. setWallpaper fades from the previous drawable to the new
 * one. Nothing is refreshed while active is false.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.AnimatorUtils;

public class WallpaperView extends RatioImageView {
    private String currentWallpaperKey = null;
    boolean active;
    private int animationDuration = 2 * AnimatorUtils.mediumDuration;

    public WallpaperView(Context context) {
        this(context, null, 0);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnLayoutChangeListener(new WallpaperLayoutListener(this));
    }

    public void refreshWallpaper() {
        if (!active) return;

        ZenroLinApplication application = ZenroLinApplication.getInstance(getContext());
        String pictureId = EntityUtils.getCurrentPicturePictureId(application.getReadableDb());

        if (TextUtils.isEmpty(pictureId)) {
            if (!"default".equals(currentWallpaperKey)) {
                setDefaultWallpaper();
            }

        } else if (!pictureId.equals(currentWallpaperKey)) {
            // The key is recorded before the load finishes, so a second refresh for the same
            // picture starts no new task.
            currentWallpaperKey = pictureId;

            // Width and height are read when this is called, so they are 0 if the view has not
            // been laid out yet.
            WallpaperLoadTask task = new WallpaperLoadTask(this, currentWallpaperKey,
                    getWidth(), getHeight());
            task.execute(getContext());
        }
    }

    void setDefaultWallpaper() {
        currentWallpaperKey = "default";

        WallpaperThumbnailTask task = new WallpaperThumbnailTask(this, getWidth(), getHeight());
        task.execute(getContext());
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    final void setWallpaper(Drawable drawable) {
        Drawable cd = getDrawable();

        // With no current image, a transparent ColorDrawable is the first layer, so the first
        // wallpaper fades in from nothing over animationDuration, which is 2 × mediumDuration by
        // default.
        if (cd == null) {
            cd = new ColorDrawable(Color.TRANSPARENT);
        }

        Drawable[] drawables = new Drawable[] {
                cd,
                drawable
        };
        TransitionDrawable td = new TransitionDrawable(drawables);

        setImageDrawable(td);

        td.startTransition(animationDuration);
    }
}
