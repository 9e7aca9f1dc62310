/*
 * Declares the web API as a Retrofit interface: each method maps to one HTTP request, with path
 * placeholders filled from the @Path arguments. The Gson converter set up in ServiceGenerator
 * turns the JSON reply into the declared model types. Nothing is sent until the returned Call
 * runs, either blocking with execute(), as the sync service does, or in the background with
 * enqueue(). A Call can run only once, so a retry needs a fresh call from this interface.
 */
package cz.mivovik.pivovary.ws;

import cz.mivovik.pivovary.model.Count;
import cz.mivovik.pivovary.model.Rating;
import cz.mivovik.pivovary.model.RatingInfo;
import cz.mivovik.pivovary.model.retrofit.BreweryWS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Rating queries come in several forms: a per-brewery summary or count, one device's own rating,
 * all comments or one page of them, and comments or a count newer than a timestamp. In the paged
 * forms start is the first record and count the page size, so brewery 5, start 20, count 10
 * requests ratings/comments/5/20/10. postRatingWithComment sends its values as a form-encoded
 * body, not in the path. The brewery last-update timestamp receives the seconds value that the
 * sync service stores.
 */
public interface BreweriesService {

    /**
     * Returns list of breweries from DB
     *
     * @param lastUpdate
     * @return List of breweries that has been changed from given time
     */
    @GET("breweries/last_update/{timestamp}")
    Call<List<BreweryWS>> getBreweriesUpdatedSince(@Path("timestamp") long lastUpdate);

    /**
     * Get list of all ratings
     *
     * @return rating summaries of all breweries
     */
    @GET("ratings")
    Call<List<RatingInfo>> getAllRatings();

    /**
     * Get summary of ratings and comments for given brewery
     *
     * @param breweryId ID of the brewery
     * @return summary of given brewery
     */
    @GET(value = "ratings/ratingSummary/{breweryId}")
    Call<List<RatingInfo>> getRatingsSummary(@Path("breweryId") long breweryId);

    /**
     * Gt list of ratings for given brewery
     *
     * @param breweryId ID of the brewery
     * @return list of ratings for given id
     */
    @GET("ratings/count/{breweryId}")
    Call<List<RatingInfo>> getRatingInfo(@Path("breweryId") long breweryId);

    /**
     * Create new rating and comment
     *
     * @param deviceId    deviceId   Device ID
     * @param breweryId   ID of the brewery to rate
     * @param rating      Rating
     * @param userName    Name of the user
     * @param comment     comment
     * @param appVersion  Application version
     */
    @FormUrlEncoded
    @POST("ratings")
    Call<Void> postRatingWithComment(@Field("device_id") long deviceId, @Field("brewery_id") String breweryId,
                                     @Field("rating") int rating, @Field("username") String userName,
                                     @Field("comment") String comment, @Field("app_version") String appVersion);

    /**
     * Get the rating and comment for given user
     *
     * @param deviceId device ID
     * @param breweryId ID of the brewery
     * @return Rating if found, null otherwise
     */
    @GET("ratings/comment/{breweryId}/{deviceId}")
    Call<List<Rating>> getRating(@Path("breweryId") long breweryId, @Path("deviceId") String deviceId);

    /**
     * Get number of ratings since last check
     * @param timestamp last time the ratings were checked
     */
    @GET("ratings/countSince/{timestamp}")
    Call<Count> getRatingCountSince(@Path("timestamp") long timestamp);

    /**
     * Get all ratings with comment for given brewery (with bad words checked)
     *
     * @param breweryId ID of the brewery
     * @return Rating if found, null otherwise
     */
    @GET("ratings/comments/{breweryId}")
    Call<List<Rating>> getRatingsWithComments(@Path("breweryId") long breweryId);

    /**
     * Get list of ratings and comments for given brewery (with bad words checked)
     *
     * @param breweryId ID of the brewery
     * @param start first record
     * @param count number of records
     * @return Rating if found, null otherwise
     */
    @GET("ratings/comments/{breweryId}/{start}/{count}")
    Call<List<Rating>> getRatingsWithComments(@Path("breweryId") long breweryId, @Path("start") int start, @Path("count") int count);

    /**
     * Get list of ratings and comments since the given timestamp
     * @param timeStamp
     * @param begin
     * @param count
     */
    @GET("ratings/commentsSince/{timestamp}/{start}/{count}")
    Call<List<Rating>> getCommentsSince(@Path("timestamp") long timeStamp, @Path("start") int begin, @Path("count") int count);
}
