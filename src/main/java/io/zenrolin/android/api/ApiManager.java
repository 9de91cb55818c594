package io.zenrolin.android.api;

import de.greenrobot.event.c;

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
        // The success result echoes id. The failure result keeps only the error, so getId() and
        // getData() are null whenever hasError() is true.
        api.getProfile(id, new Callback<Profile>() {
            @Override
            public void success(Profile profile, Response response) {
                c.a().e(new ApiManager$GetProfileResponse(callerData, response, id, profile));
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure result cannot say which id failed; callerData is the only link back
                // to the request.
                c.a().e(new ApiManager$GetProfileResponse(callerData, error));
            }
        });
    }

    public static void getPublicProfile(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // Same shape as getProfile but with its own result class, so the two profile lookups can
        // be told apart by type.
        api.getPublicProfile(id, new Callback<Profile>() {
            @Override
            public void success(Profile profile, Response response) {
                c.a().e(new ApiManager$GetPublicProfileResponse(callerData, response, id, profile));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetPublicProfileResponse(callerData, error));
            }
        });
    }

    // Profiles - Followers

    public static void getUserFollowers(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // id is echoed on success only. The follower list itself is whatever the response body
        // holds.
        api.getUserFollowers(id, new Callback<UserConnections$GetUserFollowers$Response>() {
            @Override
            public void success(UserConnections$GetUserFollowers$Response data, Response response) {
                c.a().e(new ApiManager$GetUserFollowersResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetUserFollowersResponse(callerData, error));
            }
        });
    }

    // Profiles - Following

    public static void getUserFollowing(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // Same pattern as getUserFollowers: id comes back on success and is null on failure.
        api.getUserFollowing(id, new Callback<UserConnections$GetFollowing$Response>() {
            @Override
            public void success(UserConnections$GetFollowing$Response data, Response response) {
                c.a().e(new ApiManager$GetUserFollowingResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetUserFollowingResponse(callerData, error));
            }
        });
    }

    // Connections

    public static void addOrRemoveUserConnection(final ZenroLinApi api,
            final int type, final String id, final Object... callerData) {

        // A raw Callback is shared by both branches below. Success echoes type and id so a
        // receiver knows which action finished. Failure keeps neither, so getType() is 0 there, a
        // value matching neither constant.
        Callback callback = new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$AddOrRemoveUserConnection(callerData, rawResponse, type, id));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AddOrRemoveUserConnection(callerData, error));
            }
        };

        // Only TYPE_ADD and TYPE_REMOVE send a request. Any other value sends nothing, the
        // callback is never used, and no result object is ever produced.
        switch (type) {
            case ApiManager$AddOrRemoveUserConnection.TYPE_ADD:
                // Adding sends id inside a request body; removing passes the bare id.
                api.addUserConnection(new UserConnections$AddUserConnection$Request(id), callback);
                break;
            case ApiManager$AddOrRemoveUserConnection.TYPE_REMOVE:
                api.removeUserConnection(id, callback);
                break;
        }
    }

    // Subscriptions

    public static void addUserSubscription(final ZenroLinApi api,
            final List<String> ids, final Object... callerData) {
        // The whole list goes out in one request. The success result stores this same list
        // reference, not a copy, so later changes to ids show up there.
        api.addUserSubscription(
                new UserSubscriptions$AddUserSubscription$Request(ids),
                new Callback<String>() {
                    @Override
                    public void success(String response, Response rawResponse) {
                        c.a().e(new ApiManager$AddUserSubscription(callerData, rawResponse, ids));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$AddUserSubscription(callerData, error));
                    }
                }
        );
    }

    public static void removeUserSubscription(final ZenroLinApi api,
            final String id, final Object... callerData) {
        // Removal takes a single id, unlike addUserSubscription which takes a list. id is echoed
        // on success only.
        api.removeUserSubscription(id, new Callback<String>() {
            @Override
            public void success(String response, Response rawRespone) {
                c.a().e(new ApiManager$RemoveUserSubscription(callerData, rawRespone, id));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$RemoveUserSubscription(callerData, error));
            }
        });
    }

    // Featured

    public static void getFeaturedCollections(final ZenroLinApi api,
            final Object... callerData) {
        // The only input is callerData. The success result carries the parsed body, and failure
        // leaves it null.
        api.getFeaturedCollections(new Callback<FeaturedCollections$Response>() {
            @Override
            public void success(FeaturedCollections$Response data, Response response) {
                c.a().e(new ApiManager$GetFeaturedCollectionsResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetFeaturedCollectionsResponse(callerData, error));
            }
        });
    }

    public static void getFeaturedPageCollections(final ZenroLinApi api,
            final Object... callerData) {
        // Same pattern as getFeaturedCollections, but with its own result class so the two can be
        // told apart by type.
        api.getFeaturedPageCollections(new Callback<FeaturedPageCollections$Response>() {
            @Override
            public void success(FeaturedPageCollections$Response data, Response response) {
                c.a().e(new ApiManager$GetFeaturedPageCollectionsResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetFeaturedPageCollectionsResponse(callerData, error));
            }
        });
    }

    public static void getSuggestedPageCollections(final ZenroLinApi api,
            final String kind, final Object... callerData) {
        // kind is not passed to this API call. It is only copied into the success result, and it
        // is null on failure.
        api.getSuggestedPageCollections(
                new Callback<SuggestedPageCollections$Response>() {
                    @Override
                    public void success(SuggestedPageCollections$Response data, Response response) {
                        c.a().e(new ApiManager$GetSuggestedPageCollectionsResponse(callerData, response,
                                kind, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$GetSuggestedPageCollectionsResponse(callerData, error));
                    }
                }
        );
    }

    // Collections

    public static void getSubscribedCollections(final ZenroLinApi api,
            final String id, final String kind, final Object... callerData) {
        // id and kind are both sent and both echoed on success. On failure neither is kept.
        api.getSubscribedCollections(
                id, kind,
                new Callback<UserSubscriptions$SubscribedCollections$Response>() {
                    @Override
                    public void success(UserSubscriptions$SubscribedCollections$Response data,
                            Response response) {
                        c.a().e(new ApiManager$GetSubscribedCollectionsResponse(callerData, response, id,
                                kind, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$GetSubscribedCollectionsResponse(callerData, error));
                    }
                }
        );
    }

    /**
     * id is sent and echoed on success. The failure result has no id.
     */
    public static void getEditoredCollections(final ZenroLinApi api,
            final String id, final Object... callerData) {
        api.getEditoredCollections(
                id,
                new Callback<UserEditorships$EditoredCollections$Response>() {
                    @Override
                    public void success(UserEditorships$EditoredCollections$Response data,
                            Response response) {
                        c.a().e(new ApiManager$GetEditoredCollectionsResponse(callerData, response, id, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$GetEditoredCollectionsResponse(callerData, error));
                    }
                }
        );
    }

    // Collections - Subscribers

    public static void getCollectionSubscribers(final ZenroLinApi api,
            final String id, final Object... callerData) {
        // id is echoed on success only. The subscriber data is whatever the response body holds.
        api.getCollectionSubscribers(id, new Callback<UserSubscriptions$CollectionSubscribers$Response>() {
            @Override
            public void success(UserSubscriptions$CollectionSubscribers$Response data, Response response) {
                c.a().e(new ApiManager$GetCollectionSubscribersResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetCollectionSubscribersResponse(callerData, error));
            }
        });
    }

    // Collections - Profile

    public static void getCollectionProfile(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // The success result keeps id and the parsed profile. On failure both are null.
        api.getCollectionProfile(id, new Callback<CollectionProfile>() {
            @Override
            public void success(CollectionProfile profile, Response response) {
                c.a().e(new ApiManager$GetCollectionProfileResponse(callerData, response, id, profile));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetCollectionProfileResponse(callerData, error));
            }
        });
    }

    // Collections - Pictures

    public static void retapPictureIntoCollection(final ZenroLinApi api,
            final RetapPictureIntoCollection$Request request,
            final Object... callerData) {
        // Neither result keeps anything from the request, so callerData is the only way to know
        // which picture or collection this was.
        api.retapPictureIntoCollection(request, new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$RetapPictureIntoCollectionResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$RetapPictureIntoCollectionResponse(callerData, error));
            }
        });
    }

    public static void unretapPictureIntoCollection(final ZenroLinApi api,
            final String collectionId, final String pictureId,
            final Object... callerData) {
        // The String body is dropped. As with retapping, no ids reach the result, so match it
        // through callerData.
        api.unretapPictureFromCollection(
                collectionId,
                pictureId,
                new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        c.a().e(new ApiManager$UnretapPictureFromCollectionResponse(callerData, response));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$UnretapPictureFromCollectionResponse(callerData, error));
                    }
                }
        );
    }

    // Drop

    public static void addDrop(final ZenroLinApi api,
            final List<String> screenIds, final String id, final String url,
            final Object... callerData) {
        // screenIds, id and url go in one request body. The result echoes none of them.
        api.addDrop(new Drop$AddDrop$Request(screenIds, id, url), new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$AddDropResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AddDropResponse(callerData, error));
            }
        });
    }

    // Feed

    public static void getFeed(final ZenroLinApi api, final String[] screenIds,
            final int limit, final long date, final Object... callerData) {

        // Raw Callback shared by both overloads below. Only data, never the date or limit, reaches
        // the result.
        Callback callback = new Callback<Feed>() {
            @Override
            public void success(Feed data, Response response) {
                c.a().e(new ApiManager$GetFeedResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetFeedResponse(callerData, error));
            }
        };

        // A date below 1 (0 or any negative value) selects the overload that sends no date at all.
        // Any positive value, e.g. 1, is sent as given.
        if (date < 1) {
            api.getFeed(screenIds, limit, callback);
        } else {
            api.getFeed(screenIds, limit, date, callback);
        }
    }

    // Likes

    public static void getLikes(final ZenroLinApi api, final String[] screenIds,
            final int offset, final int limit, final Object... callerData) {
        // offset and limit are echoed on success, e.g. a request with offset 40 and limit 20 comes
        // back reporting 40 and 20, telling the receiver which page arrived. On failure both read
        // 0.
        api.getLikes(screenIds, offset, limit, new Callback<List<Like$Item>>() {
            @Override
            public void success(List<Like$Item> data, Response response) {
                c.a().e(new ApiManager$GetLikesResponse(callerData, response, offset, limit, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetLikesResponse(callerData, error));
            }
        });
    }

    // History

    public static void getHistory(final ZenroLinApi api, final String[] screenIds,
            final int offset, final int limit, final Object... callerData) {
        // Same paging echo as getLikes: offset and limit are copied into the success result and
        // stay 0 on failure.
        api.getHistory(screenIds, offset, limit, new Callback<List<History$Item>>() {
            @Override
            public void success(List<History$Item> data, Response response) {
                c.a().e(new ApiManager$GetHistoryResponse(callerData, response, offset, limit, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetHistoryResponse(callerData, error));
            }
        });
    }

    // Profiles - Feed

    public static void getUserFeed(final ZenroLinApi api, final String id,
            final String[] screenIds, final int limit, final long date,
            final Object... callerData) {

        // id is echoed on success. The date and limit used for the request are not kept.
        Callback callback = new Callback<Feed>() {
            @Override
            public void success(Feed data, Response response) {
                c.a().e(new ApiManager$GetUserFeedResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetUserFeedResponse(callerData, error));
            }
        };

        // Same rule as getFeed: a date of 0 or below sends no date, and a positive date is passed
        // through.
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

        // id is echoed on success. The date and limit used for the request are not kept.
        Callback callback = new Callback<Feed>() {
            @Override
            public void success(Feed data, Response response) {
                c.a().e(new ApiManager$GetCollectionFeedResponse(callerData, response, id, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$GetCollectionFeedResponse(callerData, error));
            }
        };

        // Same rule as getFeed: a date of 0 or below sends no date, and a positive date is passed
        // through.
        if (date < 1) {
            api.getCollectionFeed(id, screenIds, limit, callback);
        } else {
            api.getCollectionFeed(id, screenIds, limit, date, callback);
        }
    }

    // Find Collection

    public static void findCollection(final ZenroLinApi api, final String query,
            final String kinds, final Object... callerData) {
        // query and kinds are both sent. Only kinds is echoed, exposed as getKind() on success.
        api.findCollection(
                query, kinds,
                new Callback<FindCollection>() {
                    @Override
                    public void success(FindCollection data, Response response) {
                        c.a().e(new ApiManager$FindCollectionResponse(callerData, response, kinds, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$FindCollectionResponse(callerData, error));
                    }
                }
        );
    }

    // Find Users

    public static void getFollowSuggestions(final ZenroLinApi api, final Object... callerData) {
        // No request arguments; the result carries only the parsed suggestions.
        api.getFollowSuggestions(
                new Callback<FollowSuggestions>() {
                    @Override
                    public void success(FollowSuggestions data, Response response) {
                        c.a().e(new ApiManager$GetFollowSuggestionsResponse(callerData, response, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$GetFollowSuggestionsResponse(callerData, error));
                    }
                }
        );
    }

    public static void findUser(final ZenroLinApi api, final String query,
            final Object... callerData) {
        // query is not kept in the result, so a receiver issuing several searches must tell them
        // apart by callerData.
        api.findUser(
                query,
                new Callback<FindUser>() {
                    @Override
                    public void success(FindUser data, Response response) {
                        c.a().e(new ApiManager$FindUserResponse(callerData, response, data));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        c.a().e(new ApiManager$FindUserResponse(callerData, error));
                    }
                }
        );
    }

    // Account

    public static void resetPassword(final ZenroLinApi api,
            final PasswordReset$Request request, final Object... callerData) {
        // The String body is dropped; only the raw Response reaches the success result.
        api.resetPassword(request, new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$ResetPasswordResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$ResetPasswordResponse(callerData, error));
            }
        });
    }

    public static void resendEmail(final ZenroLinApi api,
            final Register$ResendEmail email, final Object... callerData) {
        // The String body is dropped. The request object is not echoed.
        api.resendEmail(email, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                c.a().e(new ApiManager$ResendEmailResponse(callerData, response));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$ResendEmailResponse(callerData, error));
            }
        });
    }

    public static void register(final ZenroLinApi api,
            final Register$Request request, final Object... callerData) {
        // The String body is dropped; only the raw Response reaches the success result.
        api.register(request, new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$RegisterResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$RegisterResponse(callerData, error));
            }
        });
    }

    // Add Collection

    public static void addCollection(final ZenroLinApi api,
            final AddCollection$Request request, final Object... callerData) {
        // The String body is dropped. The new collection's data is not parsed here.
        api.addCollection(request, new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$AddCollectionResponse(callerData, rawResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AddCollectionResponse(callerData, error));
            }
        });
    }

    // Delete Collection

    public static void deleteCollection(final ZenroLinApi api, final String id,
            final Object... callerData) {
        // Unlike the other calls, both branches keep id, so a failed delete still says which
        // collection it was.
        api.deleteCollection(id, new Callback<String>() {
            @Override
            public void success(String response, Response rawResponse) {
                c.a().e(new ApiManager$DeleteCollectionResponse(callerData, rawResponse, id));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$DeleteCollectionResponse(callerData, error, id));
            }
        });
    }

    // Google

    public static void verifyGoogleToken(final ZenroLinApi api,
            final VerifyGoogleToken$Request request, final Object... callerData) {
        // The parsed body is kept on success and null on failure.
        api.verifyGoogleToken(request, new Callback<VerifyGoogleToken$Response>() {
            @Override
            public void success(VerifyGoogleToken$Response data, Response response) {
                c.a().e(new ApiManager$VerifyGoogleTokenResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$VerifyGoogleTokenResponse(callerData, error));
            }
        });
    }

    // Authorize

    public static void authorizeLocal(final ZenroLinApi api,
            final Authorize$Request$Local request, final Object... callerData) {
        // All four authorize calls produce the same result class. The result does not record which
        // sign-in method ran, so pass that in callerData if a receiver needs it.
        api.authorizeLocal(request, new Callback<Authorize$Response>() {
            @Override
            public void success(Authorize$Response data, Response response) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, error));
            }
        });
    }

    public static void authorizeGoogle(final ZenroLinApi api,
            final Authorize$Request$Google request, final Object... callerData) {
        // Same result class as authorizeLocal.
        api.authorizeGoogle(request, new Callback<Authorize$Response>() {
            @Override
            public void success(Authorize$Response data, Response response) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, error));
            }
        });
    }

    public static void authorizeFacebook(final ZenroLinApi api,
            final Authorize$Request$Facebook request, final Object... callerData) {
        // Same result class as authorizeLocal.
        api.authorizeFacebook(request, new Callback<Authorize$Response>() {
            @Override
            public void success(Authorize$Response data, Response response) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, error));
            }
        });
    }

    public static void authorizeTwitter(final ZenroLinApi api,
            final Authorize$Request$Twitter request, final Object... callerData) {
        // Same result class as authorizeLocal.
        api.authorizeTwitter(request, new Callback<Authorize$Response>() {
            @Override
            public void success(Authorize$Response data, Response response) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, response, data));
            }

            @Override
            public void failure(RetrofitError error) {
                c.a().e(new ApiManager$AuthorizeResponse(callerData, error));
            }
        });
    }
}
