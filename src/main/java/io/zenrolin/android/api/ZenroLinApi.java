/*
 * Declares the server's HTTP routes for Retrofit, which builds the implementation from these
 * annotations in ZenroLinApiUtils. Methods that end in a Callback run asynchronously and pass
 * their result to it. Methods with a return type run on the calling thread and return the
 * converted body. Bodies and responses go through the Gson converter set up there, except the
 * TypedOutput body of requestSession. Some routes carry fixed query strings in the annotation, and
 * Retrofit appends the @Query parameters after them.
 */
package io.zenrolin.android.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedOutput;

public interface ZenroLinApi {

    /**
     * The path segment that routes such as /users/me/likes write in place of a user id.
     */
    String ME = "me";

    /**
     * Kind values; "user" matches the fixed user_kinds and collection_kinds filters that some
     * routes below carry.
     */
    String PAGE_KIND = "page";
    String USER_KIND = "user";

    @POST("/register")
    void register(
            @Body Register.Request RegisterRequest,
            Callback<String> cb);

    @POST("/register/re-send")
    void resendEmail(
            @Body Register.ResendEmail ResendEmailRequest,
            Callback<String> cb);

    @POST("/users/password-reset")
    void resetPassword(
            @Body PasswordReset.Request PasswordResetRequest,
            Callback<String> cb);

    /**
     * The five authorize routes differ only in path and request subtype, and each answers with the
     * same Authorize.Response.
     */
    @POST("/authorize/google")
    void authorizeGoogle(
            @Body Authorize.Request.Google authorizeRequest,
            Callback<Authorize.Response> cb);

    @POST("/authorize/facebook")
    void authorizeFacebook(
            @Body Authorize.Request.Facebook authorizeRequest,
            Callback<Authorize.Response> cb);

    @POST("/authorize/local")
    void authorizeLocal(
            @Body Authorize.Request.Local authorizeRequest,
            Callback<Authorize.Response> cb);

    @POST("/authorize/twitter")
    void authorizeTwitter(
            @Body Authorize.Request.Twitter authorizeRequest,
            Callback<Authorize.Response> cb);

    @POST("/authorize/ghost")
    void authorizeGhost(
            @Body Authorize.Request.Ghost authorizeRequest,
            Callback<Authorize.Response> cb);

    @POST("/authorize/google/verify")
    void verifyGoogleToken(
            @Body VerifyGoogleToken.Request VerifyGoogleTokenRequest,
            Callback<VerifyGoogleToken.Response> cb);

    /**
     * Synchronous, so it blocks the calling thread and must not run on the main thread. Each
     * element of providers becomes its own providers query pair.
     */
    @POST("/pictures/next")
    NextPicture.Response nextPicture(
            @Query("providers") String[] providers,
            @Body NextPicture.Request NextPictureRequest);

    /**
     * Also synchronous; it returns the parsed InitialSessions.Response directly.
     */
    @POST("/pictures/initial-sessions")
    InitialSessions.Response initialSessions(
            @Body InitialSessions.Request InitialSessionRequest);

    /**
     * Returns the same type as getPicture, but under the /public prefix.
     */
    @GET("/public/pictures/{id}")
    void getPublicPicture(
            @Path("id") String id,
            Callback<Picture> cb);

    @GET("/pictures/{id}")
    void getPicture(
            @Path("id") String id,
            Callback<Picture> cb);

    /**
     * Retrofit sends a TypedOutput body as given, without the Gson converter, so the caller
     * chooses its bytes and MIME type.
     */
    @POST("/pictures/{id}/sessions")
    RequestSession.Response requestSession(
            @Path("id") String id,
            @Body TypedOutput RequestSessionRequest);

    /**
     * Posts the body built by RetapPictureIntoCollection.Request, which carries one picture and
     * one collection.
     */
    @POST("/collections/pictures")
    void retapPictureIntoCollection(
            @Body RetapPictureIntoCollection.Request RetapPictureIntoCollectionRequest,
            Callback<String> cb);


    /**
     * Both getCollectionFeed overloads share the path and the fixed types filter; this one adds an
     * end query value and the other leaves it out.
     */
    @GET("/collections/{id}/feed?types[t1][0]=retap")
    void getCollectionFeed(
            @Path("id") String collectionId,
            @Query("providers") String[] providers,
            @Query("limit") int limit,
            @Query("end") long end,
            Callback<Feed> cb);

    @GET("/collections/{id}/feed?types[t1][0]=retap")
    void getCollectionFeed(
            @Path("id") String collectionId,
            @Query("providers") String[] providers,
            @Query("limit") int limit,
            Callback<Feed> cb);

    /**
     * The me feed asks for more item types than the user feed below. Its two overloads differ only
     * in the end parameter.
     */
    @GET("/feed/me?types[t1][0]=retap&types[t1][1]=like&types[t1][2]=drop&types[t2][0]=follows&types[t3][0]=create-collection&types[t4][0]=subscriptions&types[t5][0]=retaps")
    void getFeed(
            @Query("providers") String[] providers,
            @Query("limit") int limit,
            @Query("end") long end,
            Callback<Feed> cb);

    @GET("/feed/me?types[t1][0]=retap&types[t1][1]=like&types[t1][2]=drop&types[t2][0]=follows&types[t3][0]=create-collection&types[t4][0]=subscriptions&types[t5][0]=retaps")
    void getFeed(
            @Query("providers") String[] providers,
            @Query("limit") int limit,
            Callback<Feed> cb);

    /**
     * Same shape as getFeed, but for any user id and without the t2 and t4 types.
     */
    @GET("/users/{id}/feed?types[t1][0]=retap&types[t1][1]=like&types[t1][2]=drop&types[t3][0]=create-collection&types[t5][0]=retaps")
    void getUserFeed(
            @Path("id") String userId,
            @Query("providers") String[] providers,
            @Query("limit") int limit,
            @Query("end") long end,
            Callback<Feed> cb);

    @GET("/users/{id}/feed?types[t1][0]=retap&types[t1][1]=like&types[t1][2]=drop&types[t3][0]=create-collection&types[t5][0]=retaps")
    void getUserFeed(
            @Path("id") String userId,
            @Query("providers") String[] providers,
            @Query("limit") int limit,
            Callback<Feed> cb);

    /**
     * Paged by offset and limit rather than end; the items are parsed by the LikeItemTypeAdapter
     * registered in getDefaultGson.
     */
    @GET("/users/me/likes")
    void getLikes(
            @Query("providers") String[] providers,
            @Query("offset") int offset,
            @Query("limit") int limit,
            Callback<List<Like.Item>> cb);

    /**
     * Paged like getLikes, returning History.Item entries for the me user.
     */
    @GET("/users/me/history")
    void getHistory(
            @Query("providers") String[] providers,
            @Query("offset") int offset,
            @Query("limit") int limit,
            Callback<List<History.Item>> cb);

    /**
     * Synchronous lookup of a single drop by id.
     */
    @GET("/drops/{id}")
    Drop.GetDrop.Response getDrop(@Path("id") String dropId);

    @POST("/drops")
    void addDrop(
            @Body Drop.AddDrop.Request addDrop,
            Callback<String> cb);

    /**
     * Uses the same /collections/featured path as getFeaturedCollections and
     * getSuggestedPageCollections. The three differ only in the fixed list_name values they send,
     * and each maps to its own response type.
     */
    @GET("/collections/featured?list_name=top_photography&list_name=top_news&list_name=top_culture&list_name=top_sport&list_name=top_tech&list_name=top_digital_art&list_name=top_art&list_name=top_nature&list_name=top_adventure&list_name=top_travel&list_name=top_science&list_name=top_food&list_name=top_design&list_name=top_interior_design&list_name=top_architecture&list_name=top_fashion&list_name=top_games&list_name=top_cinema&list_name=top_music&list_name=top_cars&list_name=top_german&list_name=top_spanish&list_name=top_portuguese")
    void getFeaturedPageCollections(
            Callback<FeaturedPageCollections.Response> cb);

    @GET("/collections/featured")
    void getFeaturedCollections(
            Callback<FeaturedCollections.Response> cb);

    @POST("/collections")
    void addCollection(
            @Body AddCollection.Request addRequest,
            Callback<String> cb);

    @DELETE("/collections/{id}")
    void deleteCollection(
            @Path("id") String id,
            Callback<String> cb);

    /**
     * The search text goes into the path, where Retrofit URL-encodes it, while collection_kinds is
     * sent as a query value.
     */
    @GET("/collections/find/{query}")
    void findCollection(
            @Path("query") String query,
            @Query("collection_kinds") String collectionKinds,
            Callback<FindCollection> cb);

    /**
     * Fixes user_kinds to user, so only the search text varies.
     */
    @GET("/users/find/{query}?user_kinds=user")
    void findUser(
            @Path("query") String query,
            Callback<FindUser> cb);

    @GET("/usereditorships/from/{id}?collection_kinds=user")
    void getEditoredCollections(
            @Path("id") String userId,
            Callback<UserEditorships.EditoredCollections.Response> cb);

    /**
     * Takes the collection_kinds filter from the caller, unlike getEditoredCollections, which
     * fixes it to user.
     */
    @GET("/usersubscriptions/from/{id}")
    void getSubscribedCollections(
            @Path("id") String userId,
            @Query("collection_kinds") String collectionKinds,
            Callback<UserSubscriptions.SubscribedCollections.Response> cb);

    @GET("/usersubscriptions/to/{id}?user_kinds=user")
    void getCollectionSubscribers(
            @Path("id") String collectionId,
            Callback<UserSubscriptions.CollectionSubscribers.Response> cb);

    /**
     * Subscription and connection changes act on the me user: adds post to the from/me path, and
     * removes name the target id under it.
     */
    @POST("/usersubscriptions/from/me")
    void addUserSubscription(
            @Body UserSubscriptions.AddUserSubscription.Request addRequest,
            Callback<String> cb);

    @DELETE("/usersubscriptions/from/me/to/{id}")
    void removeUserSubscription(
            @Path("id") String id,
            Callback<String> cb);

    /**
     * from/{id} gives whom the user follows and to/{id} gives the user's followers, matching the
     * response classes in UserConnections.
     */
    @GET("/userconnections/from/{id}")
    void getUserFollowing(
            @Path("id") String userId,
            Callback<UserConnections.GetFollowing.Response> cb);

    @GET("/userconnections/to/{id}")
    void getUserFollowers(
            @Path("id") String userId,
            Callback<UserConnections.GetUserFollowers.Response> cb);

    @POST("/userconnections/from/me")
    void addUserConnection(
            @Body UserConnections.AddUserConnection.Request addRequest,
            Callback<String> cb);

    @DELETE("/userconnections/from/me/to/{id}")
    void removeUserConnection(
            @Path("id") String id,
            Callback<String> cb);

    @GET("/collections/{id}/profile")
    void getCollectionProfile(
            @Path("id") String id,
            Callback<CollectionProfile> cb);

    /**
     * The public and signed profile routes return the same Profile type.
     */
    @GET("/public/users/{id}/profile")
    void getPublicProfile(
            @Path("id") String id,
            Callback<Profile> cb);

    @GET("/users/{id}/profile")
    void getProfile(
            @Path("id") String id,
            Callback<Profile> cb);

    /**
     * Takes the collection id first and the picture id second, in the same order as the path.
     */
    @DELETE("/collections/{collection-id}/pictures/{picture-id}")
    void unretapPictureFromCollection(
            @Path("collection-id") String collectionId,
            @Path("picture-id") String pictureId,
            Callback<String> cb);

    /**
     * The four suggestion types are fixed in the path, and the callback receives one
     * FollowSuggestions object.
     */
    @GET("/users/me/follow-suggestions?types[0]=social&types[1]=mutual_friends&types[2]=owns_collection&types[3]=top_n_user")
    void getFollowSuggestions(Callback<FollowSuggestions> cb);


    @GET("/collections/featured?list_name=discover-pages")
    void getSuggestedPageCollections(
            Callback<SuggestedPageCollections.Response> cb);

    /**
     * The four routes below are synchronous and return the response body as a String, so callers
     * must run them off the main thread.
     */
    @POST("/users/me/feedback")
    String addUserFeedback(
            @Body UserFeedback.Request addRequest);

    @POST("/showtimes")
    String addShowtime(
            @Body Showtime.Request addRequest);


    @POST("/reports")
    String addReport(
            @Body Report.Request addRequest);

    @POST("/users/me/devices")
    String addUserDevice(
            @Body UserDevice.Request addRequest);

}
