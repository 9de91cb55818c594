package io.zenrolin.android.api.reddit;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Form-encoded token request. device_id should stay stable per install; see getUuid.
 */
public interface RedditAuthApi {

    /**
     * Grant installed_client access to reddit API for this particular device by using the
     * device_id.
     *
     * @param grantType is https://oauth.reddit.com/grants/installed_client
     * @param deviceId a device specific id
     *
     * @return response from reddit API
     */
    @FormUrlEncoded
    @POST("/access_token")
    Authorize.Response authorize(@Field("grant_type") String grantType, @Field("device_id") String deviceId);

}
