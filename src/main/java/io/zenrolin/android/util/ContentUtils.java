/*
 * Builds TheMovieDb page and image URLs and YouTube watch URLs by filling a placeholder in a fixed
 * template, formats dates for display, and picks the first playable video from a list. The two
 * video selectors and the two videoUrl overloads apply the same rule, one to the content-model
 * entity and one to the API picture's nested video type.
 */
package io.zenrolin.android.util;

import android.text.TextUtils;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.content.TheMovieDbVideoProvider;
import io.zenrolin.android.content.model.TheMovieDbVideoEntity;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Links, image URLs and dates for TheMovieDb content.
 */
public class ContentUtils {

    private static final String MOVIE_URL = "https://www.themoviedb.org/movie/{id}";

    private static final String IMAGE_URL = "https://image.tmdb.org/t/p/w185{path}";

    private static final String YOUTUBE_URL = "https://www.youtube.com/watch?v={key}";

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    /**
     * Medium date in the device's locale; null gives an empty string.
     */
    public static String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String buildContentUrl(String movieId) {
        // String.valueOf turns a null id into the text "null" rather than failing.
        return MOVIE_URL.replace("{id}", String.valueOf(movieId));
    }

    /**
     * Image paths like "/abc.jpg" become full image URLs; a full URL is returned unchanged.
     */
    public static String buildImageUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        // Example: "abc.jpg" gets a leading slash and becomes the w185 URL ending in "/abc.jpg";
        // null and empty paths come back as they are.
        return IMAGE_URL.replace("{path}", path.startsWith("/") ? path : "/" + path);
    }

    /**
     * Returns the first video that can be played, or null when there is none.
     */
    public static TheMovieDbVideoEntity findFirstVideo(List<TheMovieDbVideoEntity> videos) {
        if (videos != null) {
            for (TheMovieDbVideoEntity video : videos) {
                // A video counts only when it is on YouTube and has a non-empty key, since
                // videoUrl builds the watch URL from that key.
                if (video.provider == TheMovieDbVideoProvider.YOUTUBE && !TextUtils.isEmpty(video.key)) {
                    return video;
                }
            }
        }
        return null;
    }

    public static Picture.Content.Data.TheMovieDb.Video selectVideo(List<Picture.Content.Data.TheMovieDb.Video> videos) {
        if (videos != null) {
            for (Picture.Content.Data.TheMovieDb.Video video : videos) {
                if (video.provider == TheMovieDbVideoProvider.YOUTUBE && !TextUtils.isEmpty(video.key)) {
                    return video;
                }
            }
        }
        return null;
    }

    public static String videoUrl(TheMovieDbVideoEntity video) {
        // The key must be non-null, which the selectors above ensure for the video they return.
        return YOUTUBE_URL.replace("{key}", video.key);
    }

    public static String videoUrl(Picture.Content.Data.TheMovieDb.Video video) {
        return YOUTUBE_URL.replace("{key}", video.key);
    }
}
