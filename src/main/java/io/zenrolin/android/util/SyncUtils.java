/*
 * Turns server Picture objects into stored PictureEntity rows and warms the app's offline caches
 * along the way. insertPictureIntoDatabase validates the picture, optionally downloads its image
 * into the bitmap cache, reverse-geocodes locations, and asks each content provider (Reddit,
 * Facebook, Wikipedia and others) for data. It then saves the entity in one SQLite transaction.
 * Provider responses, addresses and explanations go into the application's shared Gson disk cache
 * under keys built by DeepLinkUris. All network calls here are synchronous, so these methods block
 * their thread. requestSync separately asks the framework to run the sync adapter for the app's
 * account.
 */
package io.zenrolin.android.util;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Geocoder;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.facebook.FacebookApi;
import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.LikeAndCommentCounts;
import io.zenrolin.android.api.facebook.LikeCount;
import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.api.reddit.RedditApiUtils;
import io.zenrolin.android.api.wikipedia.Page;
import io.zenrolin.android.api.wikipedia.WikipediaApiUtils;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.Source;
import io.zenrolin.android.content.SourceSelector;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.FacebookEntity;
import io.zenrolin.android.content.model.FacebookLinkPostEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.TheMovieDbEntity;
import io.zenrolin.android.content.model.WebsiteEntity;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.wallpaper.WallpaperController;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Holds only static helpers and keeps no state of its own; all caching goes through the
 * application-wide Gson and bitmap caches.
 */
public class SyncUtils {

    /**
     * Requests an immediate (manual and expedited) sync if an active account can be found
     */
    public static void requestSync(Context context) {
        // Passes null extras, so the overload creates a fresh Bundle holding only the manual and
        // expedited flags.
        requestSync(context, null);
    }

    /**
     * Does nothing when no account of the app's type exists. With several accounts, the first one
     * AccountManager returns is synced. A caller-supplied extras Bundle is modified in place, so
     * the caller sees the two flags added afterwards.
     */
    public static void requestSync(Context context, Bundle extras) {
        if (AccountHelper.hasAccount(context)) {
            Account account = AccountHelper.getAccount(context);
            if (extras == null) {
                extras = new Bundle();
            }
            // Force a manual sync
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            // Expedite syncing content
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            // ContentResolver.requestSync only queues the request for the
            // io.zenrolin.android.provider authority, so this returns before any sync runs.
            ContentResolver.requestSync(account, "io.zenrolin.android.provider", extras);
        }
    }

    /**
     * Inserts the provided picture into the database, downloading all other content that is referenced in the provided {@link io.zenrolin.android.api.Picture}
     * object and, if requested, the image of one of its sources (in case the image isn't cached already)
     *
     * @throws PictureNotAvailableException
     */
    public static InsertResult insertPictureIntoDatabase(Context context, SQLiteDatabase db, boolean downloadImage, Geocoder geocoder, Picture picture, String berkeleySessionId, int priority) throws PictureNotAvailableException {
        // A null picture, or one without sources, is logged and reported as a failure result
        // rather than thrown, so callers must check InsertResult.
        if (picture == null) {
            // The level check keeps the message from being formatted when warnings are off.
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncUtils", "[insertPictureIntoDatabase] no picture provided");
            }
            return InsertResult.failure();
        }
        if (picture.sources == null || picture.sources.size() < 1) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncUtils", "[insertPictureIntoDatabase] no sources for picture, sources=" + picture.sources);
            }
            return InsertResult.failure();
        }

        // With downloadImage false the image step is skipped, and the picture can be saved even
        // though no bitmap is cached for it.
        if (downloadImage) {
            // A false result (no matching source, a non-2xx status, an I/O error, or the cache
            // rejecting the stream) aborts the insert. A redirected URL instead throws
            // PictureNotAvailableException straight out of this method.
            if (!downloadImageAndCache(context, picture._id, picture.sources)) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncUtils", "[insertPictureIntoDatabase] error while downloading or caching picture with pictureId=%s", picture._id);
                }
                return InsertResult.failure();
            }
        }

        // try to cache the address for the image before a request for it is made when the image is
        // offline and the cache doesn't contain the address for this image
        if (geocoder != null && picture.location != null && picture.location.hasLocation()) {
            // The boxed Doubles are unboxed into the double parameters of cacheAddressForLocation;
            // hasLocation() was checked just before.
            Double latitude = picture.location.getLatitude();
            Double longitude = picture.location.getLongitude();
            cacheAddressForLocation(context, geocoder, latitude, longitude);
        }

        // Provider content is gathered before anything is written, so an invalid result leaves the
        // database untouched, although the image and address may already be cached.
        ContentResult contentResult = downloadAndCacheContentProviderContent(context, geocoder, picture);
        if (!contentResult.isValid()) {
            return InsertResult.failure();
        }

        PictureEntity pictureEntity = EntityUtils.toPictureEntity(picture, 2);
        // Session id and priority are stored exactly as the caller passed them.
        pictureEntity.sessionId = berkeleySessionId;
        pictureEntity.priority = priority;
        // calculatedAt falls back to 0 without an explanation, and every newly inserted picture
        // starts with current set to false.
        pictureEntity.calculatedAt = picture.explanation != null ? picture.explanation.created : 0;
        pictureEntity.current = false;

        // Downloaded entities are appended to whatever contents EntityUtils already set, and the
        // list is created when it is null.
        if (contentResult.hasContents()) {
            if (pictureEntity.contents == null) {
                pictureEntity.contents = new ArrayList<>();
            }
            pictureEntity.contents.addAll(contentResult.getContents());
        }

        // endTransaction in finally commits only if setTransactionSuccessful was reached;
        // otherwise the save is rolled back.
        db.beginTransaction();
        try {

            pictureEntity.save(db);

            // The transaction is marked successful before the explanation is cached, so a runtime
            // error from the cache write still lets finally commit the saved row.
            db.setTransactionSuccessful();
            // cache the explanation of the picture
            if (picture.explanation != null) {
                GsonDiskCache gsonCache = ZenroLinApplication.getInstance(context).getGsonCache();
                // Only explanation types 2 and 3 are cached, converted through the
                // CollectionExplanation and LikeExplanation constructors respectively. Any other
                // type is saved with the picture but writes nothing to the cache.
                switch (picture.explanation.type) {
                    case 2:
                        gsonCache.put(DeepLinkUris.explanationsUri(picture._id), new Explanation((Picture.CollectionExplanation) picture.explanation));
                        break;
                    case 3:
                        gsonCache.put(DeepLinkUris.explanationsUri(picture._id), new Explanation((Picture.LikeExplanation) picture.explanation));
                        break;
                }
            }

            // Returning inside try still runs finally, so the transaction is committed before the
            // caller receives the new row id.
            return InsertResult.success(pictureEntity.id());

        } catch (SQLException e) {
            // When save throws, setTransactionSuccessful has not run, so finally rolls back and
            // the method falls through to a failure result.
            Logger.logError("SyncUtils", e);
        } finally {
            db.endTransaction();
        }

        return InsertResult.failure();

    }

    /**
     * Downloads an image from the provided {@code sources} object. The source that is picked depends on the screen resolution of the device
     *
     * @return {@code true} if the image is cached
     * @throws PictureNotAvailableException
     */
    public static boolean downloadImageAndCache(Context context, String pictureId, List<? extends Source> sources) throws PictureNotAvailableException {
        // The bitmap cache is keyed by pictureId; a hit returns true without looking at the
        // sources or touching the network.
        WallpaperController pictureProviderValues = ZenroLinApplication.getInstance(context).getBitmapCache();
        if (pictureProviderValues.hasPicture(pictureId)) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("SyncUtils", "[downloadImageAndCache] found image for pictureId=%s in the cache", pictureId);
            }
            return true;
        }

        // When no source fits the screen, the result is false and no HTTP request is made.
        String imageUrl = getImageUrl(context, sources);
        if (imageUrl == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncUtils", "[downloadImageAndCache] no image url found for picture.id=%s", pictureId);
            }
            return false;
        }

        try {
            Request request = new Request.Builder()
                    .url(imageUrl)
                    .build();
            // A new client is built on every call, using the shared connect and read timeouts from
            // HttpClientUtils.
            OkHttpClient httpClient = HttpClientUtils.createHttpClient(context, HttpClientUtils.connectTimeout, HttpClientUtils.readTimeout);
            // execute() blocks the calling thread. OkHttp follows redirects itself, so response is
            // the final hop and priorResponse holds the hop before it.
            final Response response = httpClient.newCall(request).execute();
            // Check whether Request has been redirected
            Response priorResponse = response.priorResponse();
            // Any redirect on the way to the image counts as the picture no longer being
            // available, whatever status the final response has.
            if (priorResponse != null && priorResponse.isRedirect()) {
                // The body is closed before the diagnostics and the throw, so the connection is
                // released on this path too.
                closeQuietly(response);
                // Builds one error line from the picture id, URL and current network state, logged
                // before the checked exception propagates.
                StringBuilder b = new StringBuilder();
                b.append("PictureNotAvailableException: pictureId=").append(pictureId).append(", imageUrl=").append(imageUrl);
                final boolean isNetworkAvailable = NetworkUtils.isConnected(context);
                b.append(", isNetworkAvailable=" + isNetworkAvailable);
                if (isNetworkAvailable) {
                    final NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(context);
                    b.append(", networkInfo=").append(networkInfo);
                    b.append(", typeName=").append(networkInfo.getTypeName());
                    b.append(", subTypeName=").append(networkInfo.getSubtypeName());
                    final boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
                    // Mobile is checked before Wi-Fi, so a device reporting both is labelled
                    // MOBILE with its operator name.
                    if (NetworkUtils.isMobileConnected(context)) {
                        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                        String carrierName = tm.getNetworkOperatorName();
                        b.append(" | MOBILE:: operatorName=").append(carrierName);
                    } else if (isWifiConnected) {
                        b.append(" | WIFI");
                    } else {
                        b.append(" | UNKNOWN");
                    }
                }
                Logger.logError("SyncUtils", new Exception(b.toString()));
                throw new PictureNotAvailableException(pictureId, imageUrl);
            }
            // Only 2xx responses are streamed into the cache, and putStream's return value becomes
            // the result. The finally block closes the body even if putStream throws.
            if (response.isSuccessful()) {
                final InputStream inputStream = response.body().byteStream();
                try {
                    return pictureProviderValues.putStream(pictureId, inputStream, DisplayUtils.getMaxDimension());
                } finally {
                    closeQuietly(response);
                }
            }
            // Any other status closes the body and falls through to false.
            closeQuietly(response);
        } catch (IOException e) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("SyncUtils", "[downloadImageAndCache] error downloading picture with picture.id=%s", pictureId);
            }
        }

        return false;

    }

    /**
     * Picks the source that fits the current screen size, bounded by
     * DisplayUtils.getMaxDimension(); returns null when SourceSelector finds none.
     */
    private static String getImageUrl(Context context, List<? extends Source> sources) {
        Point point = WallpaperController.getScreenSize(context);
        Source matchingSource = SourceSelector.pickSourceWithin(sources, point.x, point.y, DisplayUtils.getMaxDimension());
        return matchingSource != null ? matchingSource.getUrl() : null;

    }

    /**
     * Only an IOException from closing is swallowed; the response must have a body.
     */
    private static void closeQuietly(Response response) {
        try {
            response.body().close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Tries to determine the address for the specified geographical <code>latitude</code> and <code>longitude</code> and caches it,
     * unless an address for this location is cached already.
     *
     * @param geocoder  the {@link Geocoder} instance to be used
     * @param latitude  the geographical latitude of the location
     * @param longitude the geographical longitude of the location
     */
    public static void cacheAddressForLocation(Context context, Geocoder geocoder, double latitude, double longitude) {
        // The key is DeepLinkUris.geoUri(latitude, longitude), so exactly repeated coordinates
        // skip the geocoder entirely.
        GsonDiskCache gsonCache = ZenroLinApplication.getInstance(context).getGsonCache();
        // only geocode this location when it is not cached already
        if (!gsonCache.contains(DeepLinkUris.geoUri(latitude, longitude))) {
            try {
                // Reverse geocoding may block on I/O. After an IOException nothing is cached, so
                // the next call with the same coordinates tries again.
                LocationInfo locationInfo = GeocoderUtils.reverseGeocode(geocoder, latitude, longitude);
                gsonCache.put(DeepLinkUris.geoUri(latitude, longitude), locationInfo);
            } catch (IOException e) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncUtils", "[cacheAddressForLocation] unable to retrieve a address for latitude=%f, longitude=%f", latitude, longitude);
                }
            }
        }
    }

    /**
     * Downloads responses for each content provider that the provided {@link io.zenrolin.android.api.Picture} object contains
     * <br/>
     * <b>Attention</b>: this is a synchronous network request and should not run on the UI thread
     *
     * @param context the context of the caller
     * @param geocoder the geocoder, might be null
     * @param picture the picture that contains content provider references
     * @return the result holding the content that has been downloaded
     */
    private static ContentResult downloadAndCacheContentProviderContent(Context context, Geocoder geocoder, Picture picture) {
        // Without content entries this returns notProvided, which differs from empty: empty means
        // entries existed but none produced an entity.
        if (picture.content == null || picture.content.size() < 1) {
            return ContentResult.notProvided();
        }

        List<ContentEntity> contentEntities = new ArrayList<>();

        // Each entry is validated on its own. An entry with null data, a missing provider_id or a
        // missing provider is logged and skipped without affecting the others.
        for (int k = 0, l = picture.content.size(); k < l; k++) {
            Picture.Content content = picture.content.get(k);
            if (content == null) {
                Logger.logError("SyncUtils", new Exception("content object not available for picture_id=" + picture._id));
                continue;
            }
            if (content.data == null) {
                Logger.logError("SyncUtils", new Exception("describing content data not available for picture_id=" + picture._id));
                continue;
            }
            if (content.provider_id == null || TextUtils.isEmpty(content.provider_id.toString())) {
                Logger.logError("SyncUtils", new Exception("Unknown content.provider_id for picture_id=" + picture._id));
                continue;
            }
            if (content.provider == null || TextUtils.isEmpty(content.provider.toString())) {
                Logger.logError("SyncUtils", new Exception("Unknown content.provider for picture_id=" + picture._id));
                continue;
            }
            // Every provider response below is stored in this cache under a key built by
            // DeepLinkUris.
            GsonDiskCache gsonCache = ZenroLinApplication.getInstance(context).getGsonCache();
            ContentEntity contentEntity;
            // A provider value not matched by these cases adds no entity for the entry.
            switch (content.provider) {
                case REDDIT:
                    Picture.Content.Data.Reddit redditData = content.data.reddit;
                    // A missing token is requested once, synchronously. If it is still missing,
                    // the entry is logged and skipped without an entity.
                    if (!RedditApiUtils.hasAccessToken(context)) {
                        RedditApiUtils.requestAccessToken(context);
                        if (!RedditApiUtils.hasAccessToken(context)) {
                            Logger.logError("SyncUtils", new Exception("Requesting access token for reddit failed"));
                            break;
                        }
                    }
                    try {
                        // cache the comments to the disk - if available
                        LinkComments linkComments = RedditApiUtils.getRedditApi(context).comments(content.provider_id);
                        if (linkComments != null && linkComments.getLink() != null) {
                            gsonCache.put(DeepLinkUris.redditCommentsUri(picture._id), linkComments);
                            contentEntity = new ContentEntity(content._id, content.provider);
                            contentEntity.providerId = content.provider_id;
                            contentEntity.redditEntity = EntityUtils.toRedditEntity(redditData);
                            contentEntities.add(contentEntity);
                        }
                    } catch (RetrofitError e) {
                        // A null response means no HTTP response was received. 4xx statuses are
                        // logged as errors, and a 401 drops the stored token so the next call
                        // asks for a new one; other statuses drop the entry without logging.
                        if (e.getResponse() == null) {
                            if (Logger.isLoggableLevel(Log.WARN)) {
                                Logger.warn("SyncUtils", "[downloadAndCacheContentProviderContent] /comments call returned null response");
                            }
                        } else if (e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500) {
                            if (e.getResponse().getStatus() == 401) {
                                new PreferenceStore(context).remove(context.getString(R.string.preferences_keys_reddit_access_token));
                            }
                            Logger.logError("SyncUtils", "/comments call executed with wrong params, status=" + e.getResponse().getStatus(), e);
                        }
                    }
                    break;
                // The three count lookups below ignore their RetrofitError, so the Facebook entity
                // is added even when every call fails.
                case FACEBOOK:
                    Picture.Content.Data.Facebook facebookData = content.data.facebook;
                    FacebookApi facebookApi = FacebookApiUtils.getApi(context);
                    try {
                        // This lookup and its cache key use the picture's provider_id, not
                        // content.provider_id.
                        LikeAndCommentCounts likeAndCommentResponse = facebookApi.getLikeAndCommentCounts(picture.provider_id);
                        gsonCache.put(DeepLinkUris.facebookObjectCommentsUri(picture.provider_id), likeAndCommentResponse);
                    } catch (RetrofitError e) {

                    }
                    try {
                        // This case requires facebookData.album and facebookData.page to be
                        // non-null; both are dereferenced directly here and in the geocoding
                        // below.
                        LikeAndCommentCounts likeAndCommentResponse = facebookApi.getLikeAndCommentCounts(facebookData.album.id);
                        gsonCache.put(DeepLinkUris.facebookObjectCommentsUri(facebookData.album.id), likeAndCommentResponse);
                    } catch (RetrofitError e) {

                    }
                    try {
                        // cache the likes to the disk - if available
                        LikeCount likeResponse = facebookApi.getLikeCount(facebookData.page.id);
                        gsonCache.put(DeepLinkUris.facebookObjectUri(facebookData.page.id), likeResponse);
                    } catch (RetrofitError e) {

                    }
                    // Up to three locations (picture, album, page) are geocoded, each skipped by
                    // cacheAddressForLocation if already cached.
                    if (geocoder != null) {
                        if (picture.location != null && picture.location.hasLocation()) {
                            cacheAddressForLocation(context, geocoder, picture.location.getLatitude(), picture.location.getLongitude());
                        }
                        if (facebookData.album.location != null && facebookData.album.location.hasLocation()) {
                            cacheAddressForLocation(context, geocoder, facebookData.album.location.getLatitude(), facebookData.album.location.getLongitude());
                        }
                        if (facebookData.page.location != null && facebookData.page.location.hasLocation()) {
                            cacheAddressForLocation(context, geocoder, facebookData.page.location.getLatitude(), facebookData.page.location.getLongitude());
                        }
                    }
                    // add the facebook content to the picture
                    FacebookEntity facebookEntity = EntityUtils.toFacebookEntity(facebookData);
                    contentEntity = new ContentEntity(content._id, content.provider);
                    contentEntity.providerId = content.provider_id;
                    contentEntity.facebookEntity = facebookEntity;
                    contentEntities.add(contentEntity);
                    break;
                case WIKIPEDIA:
                    Picture.Content.Data.Wikipedia wikipediaData = content.data.wikipedia;
                    try {
                        // The entity is added whenever pageById returns without error, even if the
                        // page is null; only the cache write depends on a non-null page.
                        Page wikipediaApiPage = WikipediaApiUtils.getApi(context).pageById(wikipediaData.page_id);
                        // cache the page to the disk - if available
                        if (wikipediaApiPage != null) {
                            gsonCache.put(DeepLinkUris.wikipediaPageUri(wikipediaData.page_id), wikipediaApiPage);
                        }
                        contentEntity = new ContentEntity(content._id, content.provider);
                        contentEntity.providerId = content.provider_id;
                        contentEntity.wikipediaEntity = EntityUtils.toWikipediaEntity(wikipediaData);
                        contentEntities.add(contentEntity);
                    } catch (RetrofitError e) {
                        if (e.getResponse() == null) {
                            if (Logger.isLoggableLevel(Log.WARN)) {
                                Logger.warn("SyncUtils", "[downloadAndCacheContentProviderContent] pageById() call returned null response");
                            }
                        } else if (e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500) {
                            Logger.logError("SyncUtils", "pageById() call executed with wrong params, status=" + e.getResponse().getStatus(), e);
                        }
                    }
                    break;
                // THE_MOVIE_DB and WEBSITE make no network call; their entities are built only
                // from the data already in the picture.
                case THE_MOVIE_DB:
                    TheMovieDbEntity theMovieDbEntity = EntityUtils.toTheMovieDbEntity(content.data.themoviedb);
                    contentEntity = new ContentEntity(content._id, content.provider);
                    contentEntity.providerId = content.provider_id;
                    contentEntity.theMovieDbEntity = theMovieDbEntity;
                    contentEntities.add(contentEntity);
                    break;
                case WEBSITE:
                    WebsiteEntity websiteEntity = EntityUtils.toWebsiteEntity(content.data.website);
                    contentEntity = new ContentEntity(content._id, content.provider);
                    contentEntity.providerId = content.provider_id;
                    contentEntity.websiteEntity = websiteEntity;
                    contentEntities.add(contentEntity);
                    break;
                case FACEBOOK_LINK_POST:
                    // As with FACEBOOK, a failed count lookup is ignored and the entity is still
                    // added. facebookLinkPostData.post and page must be non-null.
                    Picture.Content.Data.FacebookLinkPost facebookLinkPostData = content.data.facebook_link_post;
                    FacebookApi api = FacebookApiUtils.getApi(context);
                    try {
                        LikeAndCommentCounts likeAndCommentResponse = api.getLikeAndCommentCounts(facebookLinkPostData.post.id);
                        gsonCache.put(DeepLinkUris.facebookObjectCommentsUri(facebookLinkPostData.post.id), likeAndCommentResponse);
                    } catch (RetrofitError e) {

                    }
                    // cache address
                    if (geocoder != null && facebookLinkPostData.page.location != null && facebookLinkPostData.page.location.hasLocation()) {
                        cacheAddressForLocation(context, geocoder, facebookLinkPostData.page.location.getLatitude(), facebookLinkPostData.page.location.getLongitude());
                    }
                    FacebookLinkPostEntity facebookLinkPostEntity = EntityUtils.toFacebookLinkPostEntity(facebookLinkPostData);
                    contentEntity = new ContentEntity(content._id, content.provider);
                    contentEntity.providerId = content.provider_id;
                    contentEntity.facebookLinkPostEntity = facebookLinkPostEntity;
                    contentEntities.add(contentEntity);
                    break;
            }

        }
        // When every entry was skipped or failed, this returns empty, which the caller then tests
        // with isValid().
        if (contentEntities == null || contentEntities.size() < 1) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("SyncUtils", "[downloadAndCacheContentProviderContent] no content downloaded & cached for picture._id=%s", picture._id);
            }
            return ContentResult.empty();
        }

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("SyncUtils", "[downloadAndCacheContentProviderContent] download & cached " + contentEntities.size() + " content entities");
        }
        // Entities keep the order of picture.content, minus the skipped entries.
        return ContentResult.withContent(contentEntities);
    }

    /**
     * Checked exception thrown by downloadImageAndCache when the image URL was redirected;
     * insertPictureIntoDatabase lets it propagate to its caller.
     */
    public static class PictureNotAvailableException extends Exception {

        private String pictureId;
        private String url;

        public PictureNotAvailableException(String pictureId, String url) {
            // super() leaves the message null, so the picture id and URL appear only through
            // toString().
            super();
            this.pictureId = pictureId;
            this.url = url;
        }

        @Override
        public String toString() {
            return "PictureNotAvailableException{" +
                    "pictureId='" + pictureId + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

    }
}
