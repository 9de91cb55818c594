package io.zenrolin.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Singleton that draws letter or "+N" placeholder bitmaps and keeps them in an LRU cache keyed by
 * every drawing input.
 */
public class PlaceholderProvider {
    private static PlaceholderProvider instance; // Singleton instance

    /**
     * Enum for the available image types
     */
    public enum Type {
        CIRCULAR,
        RECTANGULAR
    }

/*----------------------------------------------------------------------------*
 *                                   Members                                  *
 *----------------------------------------------------------------------------*/

    private final Paint paint = new Paint();                // Paint for the circular background
    private final TextPaint textPaint = new TextPaint();    // Paint for drawing the text in the placeholder
    private final Rect textBounds = new Rect();             // Rect for calculating the text bounds

    /**
     * One 64th of the maximum heap, counted in kilobytes: a 128 MB heap gives 131072 / 64 = 2048.
     */
    private final int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024) / 64;
    private LruCache<String, Bitmap> bitmapCache
            = new BitmapLruCache(this, cacheSize);      // Create the cache

/*----------------------------------------------------------------------------*
 *                                   Methods                                  *
 *----------------------------------------------------------------------------*/

    private PlaceholderProvider() {
        // Set paint defaults
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(FontUtils.getInstance().getTypeface(2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * Get instance method
     */
    public static final PlaceholderProvider getInstance() {
        if(instance == null) {
            instance = new PlaceholderProvider();
        }
        return instance;
    }

    /**
     * Draws a new placeholder or retrieves it from the cache.
     */
    public Bitmap getPlaceholder(Type type, String text, int width, int height) {
        return getPlaceholder(type, text, width, height,
            0xFFBDBDBD,     // Grey 400
            0x99FFFFFF);    // 60% White
    }


    /**
     * Draws a new placeholder or retrieves it from the cache.
     */
    public Bitmap getPlaceholder(Type type, String text, int width, int height,
                                 @ColorInt int backgroundColor, @ColorInt int foregroundColor) {
        String characters = text;
        // Null or empty text becomes a space, so substring(0, 1) never throws and a blank
        // placeholder is drawn.
        if(TextUtils.isEmpty(characters)) characters = " ";
        characters = characters.substring(0, 1);
        return drawPlaceholder(type, characters, 0, 1, width, height, backgroundColor, foregroundColor);
    }

    /**
     * Creates a placeholder with a number in the middle
     */
    public Bitmap getNumberPlaceholder(Type type, int number, int width, int height,
                                       @ColorInt int backgroundColor,@ColorInt int foregroundColor){
        // For example, 7 becomes "+7", and the whole string is drawn.
        final String number_plus = "+"+number;
        return drawPlaceholder(type,  number_plus, 0, number_plus.length(), width, height,
                               backgroundColor, foregroundColor);
    }

    /**
     * Draw the type of image.
     */
    private Bitmap drawPlaceholder(Type type, String text, int counterStart, int counterEnd,
                                   int width, int height, @ColorInt int backgroundColor,
                                   @ColorInt int foregroundColor) {
        // The key holds type, text, size and both colors, so any change to one of them draws a new
        // bitmap instead of reusing a wrong one.
        String cacheKey = buildCacheKey(type, text, width, height, backgroundColor, foregroundColor);
        Bitmap bitmap = bitmapCache.get(cacheKey);
        if(bitmap == null) {
            // Calculate radius
            int radius = Math.min(width / 2, height / 2);

            // Create bitmap
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            // Draw shapes
            paint.setColor(backgroundColor);
            // A null type throws at the switch. The default branch is unreachable with the two
            // current enum values.
            switch(type) {
                case RECTANGULAR:
                    canvas.drawColor(backgroundColor);
                    break;
                case CIRCULAR:
                    // The circle is centered at (radius, radius), so on a non-square size it sits
                    // against the left or top edge.
                    canvas.drawCircle(radius, radius, radius, paint);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown type");
            }

            // Draw text
            textPaint.setColor(foregroundColor);
            // The text is half the bitmap height, so an 80 px tall bitmap gets 40 px text.
            textPaint.setTextSize(height / 2);
            // Only the first character is measured, even for "+12". Its height sets the vertical
            // position for the whole string.
            textPaint.getTextBounds(text, 0, 1, textBounds);
            // The y value is the baseline, so half the glyph height is added to center it. For
            // bounds top -29 and bottom 0, the baseline is the shape's center y + 14.
            canvas.drawText(text, counterStart, counterEnd,
                    type == Type.RECTANGULAR ? width / 2 : radius,
                    (type == Type.RECTANGULAR ? height / 2 : radius) + (textBounds.bottom - textBounds.top) / 2, textPaint);

            // Store in cache
            bitmapCache.put(cacheKey, bitmap);
        }
        return bitmap;
    }

    private static String buildCacheKey(Type type, String letter, int width, int height, int backgroundColor, int textColor) {
        return CacheKeys.hash("?type=" + type + "&text=" + letter + "&width=" + width + "&height=" + height
            + "&backgroundColor=" + backgroundColor + "&textColor=" + textColor);
    }
}
