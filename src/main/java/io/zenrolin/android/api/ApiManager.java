/*
 * Every public static method here starts one request on the given ZenroLinApi and hands it an
 * anonymous Retrofit Callback. When Retrofit answers, the callback builds the matching nested
 * result class and posts it to the default EventBus, so callers never get a return value and must
 * subscribe to that result type instead. Each result extends ApiManager.Response, which holds the
 * caller's varargs array plus either the RetrofitError or the raw Retrofit response. The methods
 * share no state of their own beyond the default EventBus instance, and they need no call order.
 * Several requests of one kind may be in flight at once, and their results can arrive in any
 * order.
 */
package io.zenrolin.android.api;

import de.greenrobot.event.EventBus;
import java.util.List;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Static wrappers around ZenroLinApi. Each method starts an asynchronous call and returns at once.
 * The outcome exists only as a result object built in the callback. The callerData given here is
 * stored unchanged in that object on both success and failure, so a receiver can tell its own
 * requests from others of the same type.
 */
public class ApiManager {

    // Profiles

    public static void getProfile(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // The id is sent as the only argument. On success the result carries both id and profile.
        // The failure constructor takes neither, so getId and getData return null there, and a
        // receiver must rely on callerData to know which profile failed.
        api.getProfile(id, new Callback<Profile>() {
            @Override
            public void success(Profile profile, retrofit.client.Response response) {
                // The raw Retrofit response goes into the base class, so getResponse can reach
                // status and headers even though the parsed Profile is stored separately.
                EventBus.getDefault().post(new ApiManager.GetProfileResponse(callerData, response, id, profile));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetProfileResponse(callerData, error));
            }
        });
    }

    public static void getPublicProfile(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // Same shape as getProfile, but it calls the public-profile endpoint and posts a separate
        // result class. The two result classes are siblings, so a handler written for one does not
        // receive the other.
        api.getPublicProfile(id, new Callback<Profile>() {
            @Override
            public void success(Profile profile, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetPublicProfileResponse(callerData, response, id, profile));
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure result drops id here too, so getId is null when hasError is true.
                EventBus.getDefault().post(new ApiManager.GetPublicProfileResponse(callerData, error));
            }
        });
    }

    // Profiles - Followers

    public static void getUserFollowers(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // The followers payload type is nested under UserConnections.GetUserFollowers. Only the
        // success result keeps the id.
        api.getUserFollowers(id, new Callback<UserConnections.GetUserFollowers.Response>() {
            @Override
            public void success(UserConnections.GetUserFollowers.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetUserFollowersResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure keeps no id, so with two followers lists loading for different users,
                // callerData is the only way to tell the failures apart.
                EventBus.getDefault().post(new ApiManager.GetUserFollowersResponse(callerData, error));
            }
        });
    }

    // Profiles - Following

    public static void getUserFollowing(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // The following list uses UserConnections.GetFollowing.Response, a different payload type
        // from the followers call, and its own result class GetUserFollowingResponse.
        api.getUserFollowing(id, new Callback<UserConnections.GetFollowing.Response>() {
            @Override
            public void success(UserConnections.GetFollowing.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetUserFollowingResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                // As with followers, a failed result has a null id and null data.
                EventBus.getDefault().post(new ApiManager.GetUserFollowingResponse(callerData, error));
            }
        });
    }

    // Connections

    public static void addOrRemoveUserConnection(final ZenroLinApi api,
            final int type, final String id, final Object... callerData) {

        // A raw Callback is shared by both branches below. Both results echo type and id so a
        // receiver knows which action finished.
        Callback callback = new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                // Unlike most wrappers here, both the success and the failure result record type
                // and id. A receiver can therefore undo an optimistic change for the exact user
                // even when the call fails.
                EventBus.getDefault().post(new ApiManager.AddOrRemoveUserConnection(callerData, rawResponse, type, id));
            }

            @Override
            public void failure(RetrofitError error) {
                // The same callback object serves both branches of the switch below, so the add
                // and remove results look the same apart from getType.
                EventBus.getDefault().post(new ApiManager.AddOrRemoveUserConnection(callerData, error, type, id));
            }
        };

        // Values are compared with case labels, not as bit flags. Passing 3, which is TYPE_ADD |
        // TYPE_REMOVE, matches neither case. No request starts and the callback never runs, so no
        // AddOrRemoveUserConnection is posted for that call.
        switch (type) {
            case ApiManager.AddOrRemoveUserConnection.TYPE_ADD:
                // Adding wraps the id in a request body object, while removing at the next case
                // passes the id straight to the api method. Both reuse the shared callback.
                api.addUserConnection(new UserConnections.AddUserConnection.Request(id), callback);
                break;
            case ApiManager.AddOrRemoveUserConnection.TYPE_REMOVE:
                api.removeUserConnection(id, callback);
                break;
        }
    }

    // Subscriptions

    public static void addUserSubscription(final ZenroLinApi api,
            final List<String> ids, final Object... callerData) {
        // The ids list is used twice: once to build the request body, and once again as the list
        // echoed in the result. The result holds this same list object, so changing the list
        // before the result arrives changes what getIds returns.
        api.addUserSubscription(
                new UserSubscriptions.AddUserSubscription.Request(ids),
                new Callback<String>() {
                    @Override
                    public void success(String response, retrofit.client.Response rawResponse) {
                        // The String body of a successful call is ignored. Only the raw response
                        // and the ids reach the receiver.
                        EventBus.getDefault().post(new ApiManager.AddUserSubscription(callerData, rawResponse, ids));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ApiManager.AddUserSubscription(callerData, error, ids));
                    }
                }
        );
    }

    public static void removeUserSubscription(final ZenroLinApi api,
            final String id, final Object... callerData) {
        // Removal takes a single id, unlike addUserSubscription which takes a list. id is echoed
        // in both results.
        api.removeUserSubscription(id, new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawRespone) {
                // The parsed String body is discarded. Success is signalled only by hasError being
                // false.
                EventBus.getDefault().post(new ApiManager.RemoveUserSubscription(callerData, rawRespone, id));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.RemoveUserSubscription(callerData, error, id));
            }
        });
    }

    // Featured

    public static void getFeaturedCollections(final ZenroLinApi api,
            final Object... callerData) {
        // There are no request arguments, so the result carries no key. With several featured
        // loads pending at once, callerData is the only thing that separates them.
        api.getFeaturedCollections(new Callback<FeaturedCollections.Response>() {
            @Override
            public void success(FeaturedCollections.Response data, retrofit.client.Response response) {
                // The payload type is FeaturedCollections.Response. It is different from the page
                // variant below, and each has its own result class.
                EventBus.getDefault().post(new ApiManager.GetFeaturedCollectionsResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetFeaturedCollectionsResponse(callerData, error));
            }
        });
    }

    public static void getFeaturedPageCollections(final ZenroLinApi api,
            final Object... callerData) {
        // This is the page-collections variant of the featured call, with the same no-argument
        // pattern and a separate result type.
        api.getFeaturedPageCollections(new Callback<FeaturedPageCollections.Response>() {
            @Override
            public void success(FeaturedPageCollections.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetFeaturedPageCollectionsResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetFeaturedPageCollectionsResponse(callerData, error));
            }
        });
    }

    public static void getSuggestedPageCollections(final ZenroLinApi api,
            final String kind, final Object... callerData) {
        // kind is not passed to this API call. It is only copied into the result.
        api.getSuggestedPageCollections(
                new Callback<SuggestedPageCollections.Response>() {
                    @Override
                    public void success(SuggestedPageCollections.Response data, retrofit.client.Response response) {
                        // kind is copied into the success result alongside data. A receiver can
                        // then file the suggestions under the kind it asked for, even though the
                        // request itself could not differ by kind.
                        EventBus.getDefault().post(new ApiManager.GetSuggestedPageCollectionsResponse(callerData, response,
                                kind, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The failure result also keeps kind, unlike most failure constructors in
                        // this class.
                        EventBus.getDefault().post(new ApiManager.GetSuggestedPageCollectionsResponse(callerData, error, kind));
                    }
                }
        );
    }

    // Collections

    public static void getSubscribedCollections(final ZenroLinApi api,
            final String id, final String kind, final Object... callerData) {
        // id and kind are both sent and both echoed in the result.
        api.getSubscribedCollections(
                id, kind,
                new Callback<UserSubscriptions.SubscribedCollections.Response>() {
                    @Override
                    public void success(UserSubscriptions.SubscribedCollections.Response data,
                            retrofit.client.Response response) {
                        // Both id and kind go into the success result together with the payload.
                        EventBus.getDefault().post(new ApiManager.GetSubscribedCollectionsResponse(callerData, response, id,
                                kind, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failure also keeps id and kind, through the four-argument error
                        // constructor. This lets a receiver clear the loading state for the right
                        // user and kind.
                        EventBus.getDefault().post(new ApiManager.GetSubscribedCollectionsResponse(callerData, error, id, kind));
                    }
                }
        );
    }

    public static void getEditoredCollections(final ZenroLinApi api,
            final String id, final Object... callerData) {
        // Only the id is sent. The success result stores it, but the failure result at the error
        // constructor does not.
        api.getEditoredCollections(
                id,
                new Callback<UserEditorships.EditoredCollections.Response>() {
                    @Override
                    public void success(UserEditorships.EditoredCollections.Response data,
                            retrofit.client.Response response) {
                        EventBus.getDefault().post(new ApiManager.GetEditoredCollectionsResponse(callerData, response, id, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ApiManager.GetEditoredCollectionsResponse(callerData, error));
                    }
                }
        );
    }

    // Collections - Subscribers

    public static void getCollectionSubscribers(final ZenroLinApi api,
            final String id, final Object... callerData) {
        // The id here is the collection's id, sent as the only argument. It is echoed in the
        // success result only.
        api.getCollectionSubscribers(id, new Callback<UserSubscriptions.CollectionSubscribers.Response>() {
            @Override
            public void success(UserSubscriptions.CollectionSubscribers.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetCollectionSubscribersResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetCollectionSubscribersResponse(callerData, error));
            }
        });
    }

    // Collections - Profile

    public static void getCollectionProfile(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // Loads one collection's profile by id. On failure, getId and getData on the posted result
        // are both null.
        api.getCollectionProfile(id, new Callback<CollectionProfile>() {
            @Override
            public void success(CollectionProfile profile, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetCollectionProfileResponse(callerData, response, id, profile));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetCollectionProfileResponse(callerData, error));
            }
        });
    }

    // Collections - Pictures

    public static void retapPictureIntoCollection(final ZenroLinApi api,
            final RetapPictureIntoCollection.Request request,
            final Object... callerData) {
        // The request object is passed on as is. Neither result keeps any part of it, so a
        // receiver that needs to know which picture was retapped must put that into callerData.
        api.retapPictureIntoCollection(request, new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                EventBus.getDefault().post(new ApiManager.RetapPictureIntoCollectionResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.RetapPictureIntoCollectionResponse(callerData, error));
            }
        });
    }

    public static void unretapPictureIntoCollection(final ZenroLinApi api,
            final String collectionId, final String pictureId,
            final Object... callerData) {
        // The api method named unretapPictureFromCollection is called with collectionId first and
        // pictureId second. Both are Strings, so swapping them would still compile but would
        // target the wrong resource.
        api.unretapPictureFromCollection(
                collectionId,
                pictureId,
                new Callback<String>() {
                    @Override
                    public void success(String s, retrofit.client.Response response) {
                        // The result records neither id, just as with the retap result, so
                        // matching depends on callerData.
                        EventBus.getDefault().post(new ApiManager.UnretapPictureFromCollectionResponse(callerData, response));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ApiManager.UnretapPictureFromCollectionResponse(callerData, error));
                    }
                }
        );
    }

    // Drop

    public static void addDrop(final ZenroLinApi api,
            final List<String> screenIds, final String id, final String url,
            final Object... callerData) {
        // The request body is built from screenIds, id and url in that order. None of these values
        // appear in AddDropResponse.
        api.addDrop(new Drop.AddDrop.Request(screenIds, id, url), new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                EventBus.getDefault().post(new ApiManager.AddDropResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.AddDropResponse(callerData, error));
            }
        });
    }

    // Feed

    public static void getFeed(final ZenroLinApi api, final String[] screenIds,
            final int limit, final long date, final Object... callerData) {

        // A raw Callback is used so that the one object can be handed to either getFeed overload
        // below.
        Callback callback = new Callback<Feed>() {
            @Override
            public void success(Feed data, retrofit.client.Response response) {
                // Neither limit nor date is kept in the result. A pager that needs to know which
                // page came back must pass that information through callerData.
                EventBus.getDefault().post(new ApiManager.GetFeedResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetFeedResponse(callerData, error));
            }
        };

        // date chooses the overload. A date of 0, or any negative value, calls the three-argument
        // form with no date at all. A date of 1 or more is sent. For example, date = 0 loads the
        // newest feed, while a date taken from the last item asks for the page that date selects.
        if (date < 1) {
            api.getFeed(screenIds, limit, callback);
        } else {
            api.getFeed(screenIds, limit, date, callback);
        }
    }

    // Likes

    public static void getLikes(final ZenroLinApi api, final String[] screenIds,
            final int offset, final int limit, final Object... callerData) {
        // Unlike the feed calls, likes page by offset and limit, and both numbers are sent with
        // the screen ids.
        api.getLikes(screenIds, offset, limit, new Callback<List<Like.Item>>() {
            @Override
            public void success(List<Like.Item> data, retrofit.client.Response response) {
                // offset and limit are echoed only on success. Suppose a request with offset 20
                // and limit 10 succeeds: getOffset gives 20 and getLimit gives 10, so the receiver
                // knows where to insert the items.
                EventBus.getDefault().post(new ApiManager.GetLikesResponse(callerData, response, offset, limit, data));
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure result leaves offset and limit at their int default of 0, so a
                // failed page at offset 20 reports 0. Use callerData to recover the real position.
                EventBus.getDefault().post(new ApiManager.GetLikesResponse(callerData, error));
            }
        });
    }

    // History

    public static void getHistory(final ZenroLinApi api, final String[] screenIds,
            final int offset, final int limit, final Object... callerData) {
        // History follows the same offset and limit scheme as likes, with History.Item entries
        // instead.
        api.getHistory(screenIds, offset, limit, new Callback<List<History.Item>>() {
            @Override
            public void success(List<History.Item> data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetHistoryResponse(callerData, response, offset, limit, data));
            }

            @Override
            public void failure(RetrofitError error) {
                // As with likes, a failed history result reports offset 0 and limit 0, whatever
                // was requested.
                EventBus.getDefault().post(new ApiManager.GetHistoryResponse(callerData, error));
            }
        });
    }

    // Profiles - Feed

    public static void getUserFeed(final ZenroLinApi api, final String id,
            final String[] screenIds, final int limit, final long date,
            final Object... callerData) {

        // The shared raw Callback serves both getUserFeed overloads. The user's id is echoed on
        // success only.
        Callback callback = new Callback<Feed>() {
            @Override
            public void success(Feed data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetUserFeedResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetUserFeedResponse(callerData, error));
            }
        };

        // The same date rule as getFeed applies: a value below 1 omits the date argument, and 1 or
        // more sends it.
        if (date < 1) {
            api.getUserFeed(id, screenIds, limit, callback);
        } else {
            api.getUserFeed(id, screenIds, limit, date, callback);
        }
    }

    // Collections - Feed

    public static void getCollectionFeed(final ZenroLinApi api, final String id,
            final String[] screenIds, final int limit, final long date,
            final Object... callerData) {

        // This is the collection feed counterpart of getUserFeed. Here id names the collection.
        Callback callback = new Callback<Feed>() {
            @Override
            public void success(Feed data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.GetCollectionFeedResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.GetCollectionFeedResponse(callerData, error));
            }
        };

        // The overload is chosen by the same date < 1 test. With date = -5 the call carries no
        // date.
        if (date < 1) {
            api.getCollectionFeed(id, screenIds, limit, callback);
        } else {
            api.getCollectionFeed(id, screenIds, limit, date, callback);
        }
    }

    // Find Collection

    public static void findCollection(final ZenroLinApi api, final String query,
            final String kinds, final Object... callerData) {
        // Both query and kinds are sent. Only kinds is echoed, stored in the result's kind field,
        // so results for different queries with the same kinds cannot be told apart without
        // callerData.
        api.findCollection(
                query, kinds,
                new Callback<FindCollection>() {
                    @Override
                    public void success(FindCollection data, retrofit.client.Response response) {
                        EventBus.getDefault().post(new ApiManager.FindCollectionResponse(callerData, response, kinds, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure neither kinds nor query is kept.
                        EventBus.getDefault().post(new ApiManager.FindCollectionResponse(callerData, error));
                    }
                }
        );
    }

    // Find Users

    public static void getFollowSuggestions(final ZenroLinApi api, final Object... callerData) {
        // This takes no arguments beyond callerData. The suggestions payload comes back as a
        // FollowSuggestions object.
        api.getFollowSuggestions(
                new Callback<FollowSuggestions>() {
                    @Override
                    public void success(FollowSuggestions data, retrofit.client.Response response) {
                        EventBus.getDefault().post(new ApiManager.GetFollowSuggestionsResponse(callerData, response, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ApiManager.GetFollowSuggestionsResponse(callerData, error));
                    }
                }
        );
    }

    public static void findUser(final ZenroLinApi api, final String query,
            final Object... callerData) {
        // The query is sent but not echoed in either result. When a receiver issues searches as
        // the user types, it must tag each one, for example with the query string in callerData,
        // so it can ignore stale answers.
        api.findUser(
                query,
                new Callback<FindUser>() {
                    @Override
                    public void success(FindUser data, retrofit.client.Response response) {
                        EventBus.getDefault().post(new ApiManager.FindUserResponse(callerData, response, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ApiManager.FindUserResponse(callerData, error));
                    }
                }
        );
    }

    // Account

    public static void resetPassword(final ZenroLinApi api,
            final PasswordReset.Request request, final Object... callerData) {
        // The request object is passed straight through. The reply body is discarded, leaving only
        // the raw response and the error flag.
        api.resetPassword(request, new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                EventBus.getDefault().post(new ApiManager.ResetPasswordResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.ResetPasswordResponse(callerData, error));
            }
        });
    }

    public static void resendEmail(final ZenroLinApi api,
            final Register.ResendEmail email, final Object... callerData) {
        // This resends the email described by the Register.ResendEmail object. As with
        // resetPassword, the result has no payload beyond the base class.
        api.resendEmail(email, new Callback<String>() {
            @Override
            public void success(String s, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.ResendEmailResponse(callerData, response));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.ResendEmailResponse(callerData, error));
            }
        });
    }

    public static void register(final ZenroLinApi api,
            final Register.Request request, final Object... callerData) {
        // Registration reports only success or failure. Any body text the server returns is
        // dropped in the success callback.
        api.register(request, new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                EventBus.getDefault().post(new ApiManager.RegisterResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.RegisterResponse(callerData, error));
            }
        });
    }

    // Add Collection

    public static void addCollection(final ZenroLinApi api,
            final AddCollection.Request request, final Object... callerData) {
        // The success callback ignores the String body, so the created collection's details are
        // not available from the posted AddCollectionResponse.
        api.addCollection(request, new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                EventBus.getDefault().post(new ApiManager.AddCollectionResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.AddCollectionResponse(callerData, error));
            }
        });
    }

    // Delete Collection

    public static void deleteCollection(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // The id of the collection to delete is echoed in both the success and the failure result.
        // A receiver can therefore remove the collection from a list, or restore it, without
        // callerData.
        api.deleteCollection(id, new Callback<String>() {
            @Override
            public void success(String response, retrofit.client.Response rawResponse) {
                EventBus.getDefault().post(new ApiManager.DeleteCollectionResponse(callerData, rawResponse, id));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.DeleteCollectionResponse(callerData, error, id));
            }
        });
    }

    // Google

    public static void verifyGoogleToken(final ZenroLinApi api,
            final VerifyGoogleToken.Request request, final Object... callerData) {
        // The parsed token check result is stored in VerifyGoogleTokenResponse and read through
        // getVerifyGoogleTokenResponse rather than getData.
        api.verifyGoogleToken(request, new Callback<VerifyGoogleToken.Response>() {
            @Override
            public void success(VerifyGoogleToken.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.VerifyGoogleTokenResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.VerifyGoogleTokenResponse(callerData, error));
            }
        });
    }

    // Authorize

    public static void authorizeLocal(final ZenroLinApi api,
            final Authorize.Request.Local request, final Object... callerData) {
        // All four authorize methods post the same AuthorizeResponse class. A subscriber to that
        // type receives results from local, Google, Facebook and Twitter sign-in alike, and can
        // only tell them apart through callerData.
        api.authorizeLocal(request, new Callback<Authorize.Response>() {
            @Override
            public void success(Authorize.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, error));
            }
        });
    }

    public static void authorizeGoogle(final ZenroLinApi api,
            final Authorize.Request.Google request, final Object... callerData) {
        // The same pattern as authorizeLocal, but the request is Authorize.Request.Google.
        api.authorizeGoogle(request, new Callback<Authorize.Response>() {
            @Override
            public void success(Authorize.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, error));
            }
        });
    }

    public static void authorizeFacebook(final ZenroLinApi api,
            final Authorize.Request.Facebook request, final Object... callerData) {
        // The Facebook variant is only the request type and api method. The posted result class is
        // the same as for the other variants.
        api.authorizeFacebook(request, new Callback<Authorize.Response>() {
            @Override
            public void success(Authorize.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, error));
            }
        });
    }

    public static void authorizeTwitter(final ZenroLinApi api,
            final Authorize.Request.Twitter request, final Object... callerData) {
        // The Twitter variant posts AuthorizeResponse too, with Authorize.Response as its payload.
        api.authorizeTwitter(request, new Callback<Authorize.Response>() {
            @Override
            public void success(Authorize.Response data, retrofit.client.Response response) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new ApiManager.AuthorizeResponse(callerData, error));
            }
        });
    }

    /**
     * Collections - Profile
     */
    public static class GetCollectionProfileResponse extends ApiManager.Response {

        /**
         * Both fields stay null when the error constructor is used.
         */
        private String id;
        private CollectionProfile data;

        public GetCollectionProfileResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetCollectionProfileResponse(
                Object[] callerData, retrofit.client.Response r, String id, CollectionProfile data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public CollectionProfile getData() { return data; }
    }

    /**
     * Find Users
     */
    public static class FindUserResponse extends ApiManager.Response {

        /**
         * This stays null on failure. The search query is not stored anywhere in this result.
         */
        private FindUser data;

        public FindUserResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public FindUserResponse(Object[] callerData, retrofit.client.Response r, FindUser data) {
            super(callerData, r);
            this.data = data;
        }

        public FindUser getData() { return data; }
    }

    /**
     * Featured
     */
    public static class GetFeaturedCollectionsResponse extends ApiManager.Response {

        /**
         * This holds the parsed featured list on success and null on failure.
         */
        private FeaturedCollections.Response data;

        public GetFeaturedCollectionsResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetFeaturedCollectionsResponse(
                Object[] callerData, retrofit.client.Response r, FeaturedCollections.Response data) {
            super(callerData, r);
            this.data = data;
        }

        public FeaturedCollections.Response getData() { return data; }
    }

    /**
     * Feed
     */
    public static class GetFeedResponse extends ApiManager.Response {

        /**
         * The feed result carries only the payload. It records neither the screen ids, limit nor
         * date that produced it.
         */
        private Feed data;

        public GetFeedResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetFeedResponse(Object[] callerData, retrofit.client.Response r, Feed data) {
            super(callerData, r);
            this.data = data;
        }

        public Feed getData() { return data; }
    }

    /**
     * Subscribed Collections
     */
    public static class GetSubscribedCollectionsResponse extends ApiManager.Response {

        /**
         * id and kind are the values sent with the request, kept for matching. data stays null on
         * failure.
         */
        private String id;
        private String kind;
        private UserSubscriptions.SubscribedCollections.Response data;

        public GetSubscribedCollectionsResponse(Object[] callerData, RetrofitError rce, String id, String kind) {
            super(callerData, rce);
            this.id = id;
            this.kind = kind;
        }

        public GetSubscribedCollectionsResponse(
                Object[] callerData, retrofit.client.Response r, String id, String kind,
                UserSubscriptions.SubscribedCollections.Response data) {
            super(callerData, r);
            this.id = id;
            this.kind = kind;
            this.data = data;
        }

        public String getId() { return id; }

        public String getKind() { return kind; }

        public UserSubscriptions.SubscribedCollections.Response getData() { return data; }
    }

    /**
     * Authorize
     */
    public static class AuthorizeResponse extends ApiManager.Response {

        /**
         * This is null whenever hasError is true, since only the success constructor sets it.
         */
        private Authorize.Response authorizeResponse;

        public AuthorizeResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public AuthorizeResponse(Object[] callerData, retrofit.client.Response r,
                Authorize.Response authorizeResponse) {
            super(callerData, r);
            this.authorizeResponse = authorizeResponse;
        }

        public Authorize.Response getAuthorizeResponse() { return authorizeResponse; }
    }

    /**
     * Reset Password
     */
    public static class ResetPasswordResponse extends ApiManager.Response {

        /**
         * There is no payload field. A receiver checks hasError and, on success, may read
         * getResponse for the status.
         */
        public ResetPasswordResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public ResetPasswordResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Collections - Editor Collections
     */
    public static class GetEditoredCollectionsResponse extends ApiManager.Response {

        /**
         * The id is set only by the success constructor.
         */
        private String id;
        private UserEditorships.EditoredCollections.Response data;

        public GetEditoredCollectionsResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetEditoredCollectionsResponse(
                Object[] callerData, retrofit.client.Response r, String id,
                UserEditorships.EditoredCollections.Response data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public UserEditorships.EditoredCollections.Response getData() { return data; }
    }

    /**
     * Profiles - Public
     */
    public static class GetPublicProfileResponse extends ApiManager.Response {

        /**
         * This is null on failure, like data below.
         */
        private String id;
        private Profile data;

        public GetPublicProfileResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetPublicProfileResponse(
                Object[] callerData, retrofit.client.Response r, String id, Profile data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public Profile getData() { return data; }
    }

    /**
     * Drop
     */
    public static class AddDropResponse extends ApiManager.Response {

        /**
         * It carries no request values. Matching a drop result to the drop that caused it relies
         * on callerData.
         */
        public AddDropResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public AddDropResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Likes
     */
    public static class GetLikesResponse extends ApiManager.Response {

        /**
         * These are set from the request only on success. Otherwise they keep the int default 0.
         */
        private int offset;
        private int limit;
        private List<Like.Item> data;

        public GetLikesResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetLikesResponse(
                Object[] callerData, retrofit.client.Response r, int offset, int limit, List<Like.Item> data) {
            super(callerData, r);
            this.offset = offset;
            this.limit = limit;
            this.data = data;
        }

        public int getOffset() { return offset; }

        public int getLimit() { return limit; }

        public List<Like.Item> getData() { return data; }
    }

    /**
     * Profiles - Following
     */
    public static class GetUserFollowingResponse extends ApiManager.Response {

        /**
         * This is null on failure, because the failure constructor does not take it.
         */
        private String id;
        private UserConnections.GetFollowing.Response data;

        public GetUserFollowingResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetUserFollowingResponse(
                Object[] callerData, retrofit.client.Response r, String id,
                UserConnections.GetFollowing.Response data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public UserConnections.GetFollowing.Response getData() { return data; }
    }

    /**
     * This is the base of every posted result. Each constructor fills exactly one of error and
     * response, so on a result built here hasError being false means getResponse holds the raw
     * reply.
     */
    public static abstract class Response {

        /**
         * This is the varargs array as received. When the caller passed an existing Object[] as
         * the varargs argument, it is that same array, so later changes by the caller show through
         * getCallerData.
         */
        private Object[] callerData;

        /**
         * This is set only by the failure constructor and stays null for results built from a
         * response.
         */
        private RetrofitError error;

        /**
         * This is set only by the success constructor, so it is null whenever error is set.
         */
        private retrofit.client.Response response;

        public Response(Object[] callerData, RetrofitError error) {
            this.callerData = callerData;
            this.error = error;
        }

        public Response(Object[] callerData, retrofit.client.Response response) {
            this.callerData = callerData;
            this.response = response;
        }

        /**
         * Calling getProfile(api, "42") with no extra arguments gives a zero-length array, so this
         * returns false. getProfile(api, "42", this) gives length 1, so it returns true. An
         * explicit null array also gives false.
         */
        public boolean hasCallerData() { return callerData != null && callerData.length > 0; }

        /**
         * This returns the stored array itself and may be empty or null. Check hasCallerData
         * before indexing.
         */
        public Object[] getCallerData() { return callerData; }

        /**
         * This is the test receivers use to pick between error handling and reading the payload
         * getters.
         */
        public boolean hasError() { return error != null; }

        public RetrofitError getError() { return error; }

        /**
         * This is null on failed results. Read status details from getError in that case.
         */
        public retrofit.client.Response getResponse() { return response; }
    }

    /**
     * Delete Collection
     */
    public static class DeleteCollectionResponse extends ApiManager.Response {

        /**
         * This is final and assigned by both constructors, so it holds the deleted collection's id
         * whether or not the call succeeded.
         */
        private final String id;

        public DeleteCollectionResponse(Object[] callerData, RetrofitError rce,
                String id) {
            super(callerData, rce);
            this.id = id;
        }

        public DeleteCollectionResponse(Object[] callerData, retrofit.client.Response r, String id) {
            super(callerData, r);
            this.id = id;
        }

        public String getId() { return id; }
    }

    /**
     * Connections
     */
    public static class AddOrRemoveUserConnection extends ApiManager.Response {

        /**
         * Only these two values make addOrRemoveUserConnection send a request.
         */
        public static final int TYPE_ADD    = 0x1;
        public static final int TYPE_REMOVE = 0x2;

        /**
         * When built by addOrRemoveUserConnection, this is TYPE_ADD or TYPE_REMOVE, because other
         * values never start a request and so never reach a callback.
         */
        private int type;
        /**
         * This is the other user's id as passed to addOrRemoveUserConnection. It is kept on both
         * success and failure.
         */
        private String id;

        public AddOrRemoveUserConnection(Object[] callerData, RetrofitError rce, int type, String id) {
            super(callerData, rce);
            this.type = type;
            this.id = id;
        }

        public AddOrRemoveUserConnection(
                Object[] callerData, retrofit.client.Response r, int type, String id) {
            super(callerData, r);
            this.type = type;
            this.id = id;
        }

        public int getType() { return type; }

        public String getId() { return id; }
    }

    /**
     * Follow Suggestions
     */
    public static class GetFollowSuggestionsResponse extends ApiManager.Response {

        /**
         * This is null when the request failed.
         */
        private FollowSuggestions data;

        public GetFollowSuggestionsResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetFollowSuggestionsResponse(
                Object[] callerData, retrofit.client.Response r, FollowSuggestions data) {
            super(callerData, r);
            this.data = data;
        }

        public FollowSuggestions getData() { return data; }
    }

    /**
     * Suggested - Page Collections
     */
    public static class GetSuggestedPageCollectionsResponse extends ApiManager.Response {

        /**
         * kind as passed to getSuggestedPageCollections. It is recorded only here, not sent.
         */
        private String kind;
        /**
         * This is set only on success. On failure, only kind is available.
         */
        private SuggestedPageCollections.Response data;

        public GetSuggestedPageCollectionsResponse(Object[] callerData, RetrofitError rce, String kind) {
            super(callerData, rce);
            this.kind = kind;
        }

        public GetSuggestedPageCollectionsResponse(
                Object[] callerData, retrofit.client.Response r, String kind,
                SuggestedPageCollections.Response data) {
            super(callerData, r);
            this.kind = kind;
            this.data = data;
        }

        public String getKind() { return kind; }

        public SuggestedPageCollections.Response getData() { return data; }
    }

    /**
     * Collections - Pictures
     */
    public static class RetapPictureIntoCollectionResponse extends ApiManager.Response {

        public RetapPictureIntoCollectionResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public RetapPictureIntoCollectionResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Subscriptions
     */
    public static class AddUserSubscription extends ApiManager.Response {

        /**
         * This is the same list object given to addUserSubscription, on failure as well as on
         * success.
         */
        private List<String> ids;

        public AddUserSubscription(Object[] callerData, RetrofitError rce, List<String> ids) {
            super(callerData, rce);
            this.ids = ids;
        }

        /**
         * Stores the caller's list reference, not a copy.
         */
        public AddUserSubscription(Object[] callerData, retrofit.client.Response r, List<String> ids) {
            super(callerData, r);
            this.ids = ids;
        }

        public List<String> getIds() { return ids; }
    }

    /**
     * Find Collection
     */
    public static class FindCollectionResponse extends ApiManager.Response {

        /**
         * This field is filled from the kinds argument of findCollection, and only on success.
         */
        private String kind;
        private FindCollection data;

        public FindCollectionResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public FindCollectionResponse(
                Object[] callerData, retrofit.client.Response r, String kind, FindCollection data) {
            super(callerData, r);
            this.kind = kind;
            this.data = data;
        }

        public String getKind() { return kind; }

        public FindCollection getData() { return data; }
    }

    /**
     * Collections - Pictures
     */
    public static class UnretapPictureFromCollectionResponse extends ApiManager.Response {

        /**
         * It keeps neither the collection id nor the picture id. Only callerData and the error
         * reach the receiver.
         */
        public UnretapPictureFromCollectionResponse(Object[] callerData,
                RetrofitError rce) {
            super(callerData, rce);
        }

        public UnretapPictureFromCollectionResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Resend Email
     */
    public static class ResendEmailResponse extends ApiManager.Response {

        /**
         * This has no payload. The outcome is read from hasError and the base class getters.
         */
        public ResendEmailResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public ResendEmailResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Profiles - Followers
     */
    public static class GetUserFollowersResponse extends ApiManager.Response {

        /**
         * Both fields stay null when the followers request fails.
         */
        private String id;
        private UserConnections.GetUserFollowers.Response data;

        public GetUserFollowersResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetUserFollowersResponse(
                Object[] callerData, retrofit.client.Response r, String id,
                UserConnections.GetUserFollowers.Response data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public UserConnections.GetUserFollowers.Response getData() { return data; }
    }

    /**
     * Add Collection
     */
    public static class AddCollectionResponse extends ApiManager.Response {

        /**
         * This carries no payload, because addCollection discards the reply body before building
         * this result.
         */
        public AddCollectionResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public AddCollectionResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Featured - Page Collections
     */
    public static class GetFeaturedPageCollectionsResponse extends ApiManager.Response {

        /**
         * This is the page-variant payload. It is null when hasError is true.
         */
        private FeaturedPageCollections.Response data;

        public GetFeaturedPageCollectionsResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetFeaturedPageCollectionsResponse(
                Object[] callerData, retrofit.client.Response r, FeaturedPageCollections.Response data) {
            super(callerData, r);
            this.data = data;
        }

        public FeaturedPageCollections.Response getData() { return data; }
    }

    /**
     * Collections - Subscribers
     */
    public static class GetCollectionSubscribersResponse extends ApiManager.Response {

        /**
         * This is the collection id, kept only on success.
         */
        private String id;
        private UserSubscriptions.CollectionSubscribers.Response data;

        public GetCollectionSubscribersResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetCollectionSubscribersResponse(
                Object[] callerData, retrofit.client.Response r, String id,
                UserSubscriptions.CollectionSubscribers.Response data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public UserSubscriptions.CollectionSubscribers.Response getData() { return data; }
    }

    /**
     * Register
     */
    public static class RegisterResponse extends ApiManager.Response {

        /**
         * This has no payload. Registration success is known only from hasError being false.
         */
        public RegisterResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public RegisterResponse(Object[] callerData, retrofit.client.Response r) {
            super(callerData, r);
        }
    }

    /**
     * Profiles - Feed
     */
    public static class GetUserFeedResponse extends ApiManager.Response {

        /**
         * This is the user id whose feed was loaded, set only by the success constructor.
         */
        private String id;
        private Feed data;

        public GetUserFeedResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetUserFeedResponse(
                Object[] callerData, retrofit.client.Response r, String id, Feed data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public Feed getData() { return data; }
    }

    /**
     * Collections - Feed
     */
    public static class GetCollectionFeedResponse extends ApiManager.Response {

        /**
         * This is the collection id whose feed was loaded. It is null on failure.
         */
        private String id;
        private Feed data;

        public GetCollectionFeedResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetCollectionFeedResponse(
                Object[] callerData, retrofit.client.Response r, String id, Feed data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public Feed getData() { return data; }
    }

    /**
     * Google
     */
    public static class VerifyGoogleTokenResponse extends ApiManager.Response {

        /**
         * This is null on failure. It is read through getVerifyGoogleTokenResponse rather than a
         * getData method.
         */
        private VerifyGoogleToken.Response verifyGoogleTokenResponse;

        public VerifyGoogleTokenResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public VerifyGoogleTokenResponse(
                Object[] callerData, retrofit.client.Response r, VerifyGoogleToken.Response verifyGoogleTokenResponse) {
            super(callerData, r);
            this.verifyGoogleTokenResponse = verifyGoogleTokenResponse;
        }

        public VerifyGoogleToken.Response getVerifyGoogleTokenResponse() {
            return verifyGoogleTokenResponse;
        }
    }

    /**
     * Profiles
     */
    public static class GetProfileResponse extends ApiManager.Response {

        /**
         * This is set on success only. getProfile's failure path posts a result where this is
         * null.
         */
        private String id;
        private Profile data;

        public GetProfileResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetProfileResponse(
                Object[] callerData, retrofit.client.Response r, String id, Profile data) {
            super(callerData, r);
            this.id = id;
            this.data = data;
        }

        public String getId() { return id; }

        public Profile getData() { return data; }
    }

    /**
     * Subscriptions
     */
    public static class RemoveUserSubscription extends ApiManager.Response {

        /**
         * This is the subscription id from removeUserSubscription, kept by both constructors.
         */
        private String id;

        public RemoveUserSubscription(Object[] callerData, RetrofitError rce, String id) {
            super(callerData, rce);
            this.id = id;
        }

        /**
         * Keeps the removed id.
         */
        public RemoveUserSubscription(Object[] callerData, retrofit.client.Response r, String id) {
            super(callerData, r);
            this.id = id;
        }

        public String getId() { return id; }
    }

    /**
     * History
     */
    public static class GetHistoryResponse extends ApiManager.Response {

        /**
         * These are kept only on success, as in GetLikesResponse. A failed page reports 0 for
         * both.
         */
        private int offset;
        private int limit;
        private List<History.Item> data;

        public GetHistoryResponse(Object[] callerData, RetrofitError rce) {
            super(callerData, rce);
        }

        public GetHistoryResponse(
                Object[] callerData, retrofit.client.Response r, int offset, int limit, List<History.Item> data) {
            super(callerData, r);
            this.offset = offset;
            this.limit = limit;
            this.data = data;
        }

        public int getOffset() { return offset; }

        public int getLimit() { return limit; }

        public List<History.Item> getData() { return data; }
    }
}
