/*
 * Declares the Retrofit HTTP endpoints the app calls for breweries, ratings, beers, news,
 * profiles, friendships, login and codebooks. Retrofit builds the implementation at runtime, and
 * each method maps its arguments onto the query, path, form or multipart parts of one request.
 * Some calls return a Call that the caller executes, such as the paged sync of breweries and
 * locations, token refresh and the codebooks; the rest return an RxJava Single. A Single of a
 * plain body type signals a non-2xx status as an HttpException, which HttpCallFailureException
 * parses, whereas a Single of Response hands the status to the caller to check. Paths starting
 * with a slash resolve against the host root rather than the base URL path.
 */
package cz.mivovik.pivovary.domain.webservice

import io.reactivex.Single

import app.api.response.ActivitiesResponse
import app.api.response.Beer
import app.api.response.BeerItemPage
import app.api.response.BeerResponse
import app.api.response.BeerTypeList
import app.api.response.BreweryPage
import app.api.response.BreweryVisitState
import app.api.response.CountryPage
import app.api.response.FavoriteBreweriesIdsResponse
import app.api.response.FriendPage
import app.api.response.ItemList
import app.api.response.ItemPage
import app.api.response.ItemPage2
import app.api.response.ProfileSecurityResponse
import app.api.response.RatingResponse
import app.api.response.RatingSinceCount
import app.api.response.ReviewBatchPage
import app.api.response.SingleBeerResponseContainer
import app.api.response.TokenResponse
import app.api.response.UnitTypeList
import app.api.response.UserBreweriesResponse
import app.api.response.UserFriendships
import app.api.response.VisitedBreweriesIdsResponse

import app.dto.AccountRequest
import app.dto.AddBeerRequest
import app.dto.FacebookLoginRequest
import app.dto.GoogleLoginRequest
import app.dto.LoginRequest
import app.dto.PasswordRequest
import app.dto.PasswordSimpleRequest
import app.dto.ReportRequest
import app.dto.RoleDescription

import app.rating.model.RatingWrapper
import app.rating.model.ItemPage as RegionPage

import cz.mivovik.pivovary.domain.models.item.NewsCount
import cz.mivovik.pivovary.domain.models.item.NewsPage
import cz.mivovik.pivovary.domain.models.item.MediaPathPage

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Brewery web data source
 */
interface BreweriesWebDatasource {

    /**
     * Sync breweries call
     * @param lastSyncTime time of last sync loading
     * @param countryCode country code
     * @param pageSize page size
     * @param page page in pagination
     * @return brewery page retrofit response
     */
    @GET("breweries")
    fun breweries(
        @Query("updatedAfter") lastSyncTime : Long,
        @Query("countryCode") countryCode: String,
        @Query("pageSize") pageSize : Int,
        @Query("page") page: Int?): Call<BreweryPage>

    /**
     * Posts brewery data with optional logo
     */
    @Multipart
    @POST("brewery")
    fun postBrewery(@Part("brewery") id: RequestBody?,
                    @Part("name") name: RequestBody,
                    @Part("shortName") shortName: RequestBody?,
                    @Part("description") description: RequestBody?,
                    @Part("taproom") taproom: RequestBody,
                    @Part("website") website: RequestBody?,
                    @Part("established") established: RequestBody?,
                    @Part("email") email: RequestBody?,
                    @Part("brewer") brewer: RequestBody?,
                    @Part("owner") owner: RequestBody?,
                    @Part("breweryType") breweryType: RequestBody?,
                    @Part("openHours") openHours: RequestBody?,
                    @Part("locationStreetAddress") locationStreetAddress: RequestBody?,
                    @Part("locationCity") locationCity: RequestBody?,
                    @Part("locationRegion") locationRegion: RequestBody?,
                    @Part("locationPostalCode") locationPostalCode: RequestBody?,
                    @Part("locationPhone") locationPhone: RequestBody?,
                    @Part("locationLatitude") locationLatitude: RequestBody,
                    @Part("locationLongitude") locationLongitude: RequestBody,
                    @Part("locationCountry") locationCountry: RequestBody,
                    @Part logo: MultipartBody.Part?): Single<Response<Void>>

    /**
     * Fetches one brewery by id into a type that carries its visit state; a non-2xx status errors
     * the Single.
     */
    @GET("brewery/{id}")
    fun brewery(
        @Path("id") breweryId: Long
    ): Single<BreweryVisitState>

    /**
     * The vararg arrives as an array, which Retrofit sends as repeated oldIds[] query parameters,
     * one per id, e.g. ids 3 and 7 give oldIds[]=3&oldIds[]=7.
     */
    @PUT("breweries/oldvisit")
    fun putOldVisits(
        @Query("oldIds[]") vararg list: Long
    ): Single<Response<Void>>

    /**
     * Favorite breweries of the user
     */
    @GET("breweries/favorites")
    fun favoriteBreweries(@Query("userId") userId : Long, @Query("countryCode") country: String? = null): Single<Response<UserBreweriesResponse>>

    /**
     * Same endpoint as favoriteBreweries, but idsOnly defaults to true and the reply is parsed
     * into an ids-only response type; a null country drops the countryCode parameter.
     */
    @GET("breweries/favorites")
    fun favoriteBreweriesIds(
        @Query("userId") userId: Long,
        @Query("countryCode") country: String? = null,
        @Query("idsOnly") idsOnly: Boolean = true
    ): Single<Response<FavoriteBreweriesIdsResponse>>

    /**
     * Visited breweries of the user
     */
    @GET("breweries/visited")
    fun visitedBreweries(@Query("userId") userId : Long, @Query("countryCode") country: String? = null): Single<Response<UserBreweriesResponse>>

    /**
     * Visited counterpart of favoriteBreweriesIds: same path as visitedBreweries, with
     * idsOnly=true by default.
     */
    @GET("breweries/visited")
    fun visitedBreweriesIds(
        @Query("userId") userId: Long,
        @Query("countryCode") country: String? = null,
        @Query("idsOnly") idsOnly: Boolean = true
    ): Single<Response<VisitedBreweriesIdsResponse>>

    /**
     * Rated breweries of the user
     */
    @GET("breweries/rated")
    fun ratedBreweries(@Query("userId") userId : Long, @Query("countryCode") country: String? = null): Single<Response<UserBreweriesResponse>>

    /**
     * Marks the brewery as a favourite; unfavorBrewery undoes it with DELETE on the same path.
     */
    @POST("breweries/{breweryId}/favorite")
    fun favorBrewery(@Path("breweryId") breweryId: Long): Single<Response<Void>>

    /**
     * The outcome is only visible through the Response status, not as an error of the Single.
     */
    @DELETE("breweries/{breweryId}/favorite")
    fun unfavorBrewery(@Path("breweryId") breweryId: Long): Single<Response<Void>>

    /**
     * Records a visit with POST; unvisitBrewery removes it with DELETE on the same path.
     */
    @POST("breweries/{id}/visit")
    fun visitBrewery(@Path("id") breweryId: Long): Single<Response<Void>>

    @DELETE("breweries/{id}/visit")
    fun unvisitBrewery(@Path("id") breweryId: Long): Single<Response<Void>>

    /**
     * Deletion of brewery
     */
    @DELETE("brewery/{id}")
    fun deleteBrewery(@Path("id") id: Long): Single<Response<Void>>

    /**
     * Brewery rating service
     */
    @Multipart
    @POST("rating")
    fun postBreweryRating(@Part("brewery") brewery: RequestBody,
                          @Part("ratingIndex") ratingIndex: RequestBody,
                          @Part("comment") comment: RequestBody,
                          @Part("photosToRemove") photosToRemove : RequestBody,
                          @Part photos: List<MultipartBody.Part>): Single<Response<RatingWrapper>>

    /**
     * Rating service
     */
    @GET("rating/since")
    fun ratingsSinceCount(@Query("countryCode[]") vararg countryCodes : String, @Query("since") since : Long): Single<RatingSinceCount>

    /**
     * Rating list service
     */
    @GET("rating/list")
    fun ratingList(@Query("countryCode[]") vararg countryCodes: String,
                   @Query("breweryId") breweryId: Long,
                   @Query("userId") userId: Long?,
                   @Query("page") page: Int,
                   @Query("pageSize") pageSize: Int,
                   @Query("till") till: Long?,
                   @Query("orderBy") orderBy: String): Single<ItemPage2>

    /**
     * Paged sync of locations changed after updatedAfter for one country; a null page omits the
     * page parameter, as in breweries.
     */
    @GET("locations")
    fun locations(  @Query("updatedAfter") updatedAfter : Long,
                      @Query("countryCode") countryCode: String,
                      @Query("pageSize") pageSize : Int,
                      @Query("page") page: Int?): Call<ItemPage>

    /**
     * Average ratings updated after the given time for one country, returned as a Call like the
     * other sync requests.
     */
    @GET("rating/average")
    fun ratings(  @Query("updatedAfter") updatedAfter : Long,
                      @Query("countryCode") countryCode: String): Call<BeerItemPage>

    /**
     * Deletes one rating; the status comes back in the Response rather than as an error.
     */
    @DELETE("rating/{id}")
    fun deleteRating(@Path("id") id: Long): Single<Response<Void>>

    /**
     * Likes a rating; deleteRatingLike removes the like with DELETE on the same path.
     */
    @POST("rating/{ratingId}/like")
    fun postRatingLike(@Path("ratingId") ratingId: Long): Single<Response<Void>>

    @DELETE("rating/{ratingId}/like")
    fun deleteRatingLike(@Path("ratingId") ratingId: Long): Single<Response<Void>>

    /**
     * The search text is sent as the searchString query value and URL-encoded by Retrofit.
     */
    @GET("user/search")
    fun searchUser(@Query("searchString") query:String): Single<FriendPage>

    /**
     * Profile
     */
    @GET("security/profile")
    fun profile(): Single<ProfileSecurityResponse>

    /**
     * Overload of profile that adds the id query parameter; the parameterless version sends none.
     */
    @GET("security/profile")
    fun profile(@Query("id") userId: Long): Single<ProfileSecurityResponse>

    /**
     * Multipart profile update: the four text fields are required parts, and a null photo is left
     * out of the request.
     */
    @POST("security/profile")
    @Multipart
    fun postProfile(
            @Part("username")  username : RequestBody,
            @Part("firstName") firstName : RequestBody,
            @Part("lastName")  lastName : RequestBody,
            @Part("nationality")  nationality : RequestBody,
            @Part photo: MultipartBody.Part?): Single<Response<ResponseBody>>

    /**
     * The AccountRequest is written as the request body by the configured converter; an HTTP error
     * surfaces as HttpException.
     */
    @POST("user/register")
    fun register(@Body request: AccountRequest): Single<TokenResponse>

    /**
     * Login with credentials in the body; like register, google and facebook, it yields a
     * TokenResponse.
     */
    @POST("security/login")
    fun login(@Body request: LoginRequest): Single<TokenResponse>

    /**
     * Returned as a Call, which the caller executes itself outside an Rx chain; a null token omits
     * the refresh_token parameter.
     */
    @GET("security/refresh")
    fun refresh(@Query("refresh_token") refreshToken: String?): Call<TokenResponse>

    /**
     * POST to user/password with a PasswordRequest, whereas securityPassword uses PUT on
     * security/password with a simpler body.
     */
    @POST("user/password")
    fun password(@Body request: PasswordRequest): Single<Response<Void>>

    @PUT("security/password")
    fun securityPassword(@Body request: PasswordSimpleRequest): Single<Response<Void>>

    /**
     * Exchanges a GoogleLoginRequest for app tokens, as facebook does with a FacebookLoginRequest.
     */
    @POST("connect/google")
    fun google(@Body requestFacebook: GoogleLoginRequest): Single<TokenResponse>

    @POST("connect/facebook")
    fun facebook(@Body requestFacebook: FacebookLoginRequest): Single<TokenResponse>

    /**
     * The reset token goes in the path, URL-encoded; validity is read from the Response status.
     */
    @GET("user/resetpassword/check/{resetToken}")
    fun validateToken(@Path("resetToken") token: String): Single<Response<Void>>

    /**
     * The email is placed in the path segment and URL-encoded by Retrofit.
     */
    @GET("user/resetpassword/{userEmail}")
    fun resetPassword(@Path("userEmail") email: String): Single<Response<Void>>

    /**
     * Availability is conveyed by the Response, and its raw body is left for the caller to read.
     */
    @GET("user/available/{username}")
    fun checkUsernameAvailability(@Path("username") username: String): Single<Response<ResponseBody>>

    /**
     * Friendships of the given user; friendshipsReverse uses the same id parameter and result type
     * on its own endpoint.
     */
    @GET("friendship")
    fun friendships(@Query("id") userId : Long) : Single<UserFriendships>

    @GET("friendshipReverse")
    fun friendshipsReverse(@Query("id") userId : Long) : Single<UserFriendships>

    /**
     * Creates a friendship with the user whose id is in the path; deleteFriendship removes it.
     */
    @POST("friendship/{id}")
    fun postFriendship(@Path("id") friendUserId : Long) : Single<Response<Void>>

    @DELETE("friendship/{id}")
    fun deleteFriendship(@Path("id") friendUserId : Long) : Single<Response<Void>>

    /**
     * User activities
     */
    @GET("activities")
    fun activities(@Query("id") userId : Long) : Single<ActivitiesResponse>

    /**
     * Sends a ReportRequest to the warning endpoint and returns the raw response body unparsed.
     */
    @POST("warning")
    fun postReport(@Body reportRequest : ReportRequest) : Single<Response<ResponseBody>>

    /**
     * Has a leading slash, so it resolves against the host root, unlike the relative
     * codebooks/countries below.
     */
    @GET("/api/codebooks/accountRoles")
    fun getAccountRoles(): Call<ItemList>

    /**
     * Beer type codebook, fetched as a Call like the other codebooks under /api/codebooks.
     */
    @GET("/api/codebooks/norvoTra")
    fun getNorvoTra(): Call<BeerTypeList>

    @GET("/api/codebooks/units")
    fun getUnitTypes(): Call<UnitTypeList>

    /**
     * Callers that omit the argument send all=true.
     */
    @GET("codebooks/countries")
    fun countries(@Query("all") all : Boolean = true) : Single<CountryPage>

    /**
     * RegionPage is an import alias for the rating model ItemPage, not the api.response ItemPage
     * used by locations.
     */
    @GET("codebooks/regions/{country}")
    fun getRegionsForCountry(@Path("country") countryCode : String) : Single<RegionPage>

    /**
     * Posts a RoleDescription body for the brewery named in the path.
     */
    @POST("/api/breweryaccount/{breweryId}")
    fun ownership(@Path("breweryId") breweryId:Long,
                  @Body ownershipRequest: RoleDescription): Single<Response<ResponseBody>>

    /**
     * Create beer service
     */
    @POST("/api/breweries/{breweryId}/beer")
    fun postBeer(@Path("breweryId") breweryId:Long,
                 @Body beerRequest: AddBeerRequest): Single<Response<Beer>>

    /**
     * Update beer prices service
     */
    @PUT("/api/beer/{beerId}/prices")
    fun putBeer(@Path("beerId") beerId:Int,
                @Body beerRequest: AddBeerRequest): Single<Response<Beer>>

    /**
     * Form-encoded PUT: onTap travels as a field of a URL-encoded body, e.g. onTap=true, not as
     * JSON.
     */
    @PUT("/api/beer/{id}/tap")
    @FormUrlEncoded
    fun putBeerOnTap(@Path("id") beerId: Int,
                     @Field("onTap") onTap: Boolean): Single<Response<SingleBeerResponseContainer>>

    /**
     * Beer ids are Int here and in putBeer, while brewery ids are Long.
     */
    @DELETE("/api/beer/{id}")
    fun deleteBeer(@Path("id") beerId: Int): Single<Response<Void>>

    /**
     * Get beers from brewery service
     */
    @GET("/api/breweries/{breweryId}/beers")
    fun getBeers(@Path("breweryId") breweryId: Long): Single<Response<BeerResponse>>

    /**
     * Sync news service
     */
    @GET("/api/news/since")
    fun getNewsCount(
        @Query("since") since: Long = 0,
        @Query("countryCode[]") vararg countryCodes: String,
        @Query("breweryId") breweryId: Long?,
        @Query("distance") distance: Int?,
        @Query("distance_unit") unit: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?): Single<Response<NewsCount>>

    /**
     * News list service
     */
    @GET("/api/news/list")
    fun getNewsList( @Query("countryCode[]") vararg countryCodes: String,
                     @Query("breweryId") breweryId: Long?,
                     @Query("distance") distance: Int?,
                     @Query("distance_unit") unit: String?,
                     @Query("latitude") latitude: Double?,
                     @Query("longitude") longitude: Double?,
                     @Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<Response<NewsPage>>

    /**
     * Set news as read by post confirmation
     */
    @POST("/api/news/{id}/read")
    fun postNewsRead(@Path("id") id: Int): Single<Response<Void>>

    /**
     * POST to the absolute /api/brewery/{id}/open path for the given brewery.
     */
    @POST("/api/brewery/{id}/open")
    fun postOpenBrewery(@Path("id") id: Long): Single<Response<Void>>

    /**
     * Relative path under the base URL; a non-2xx status errors the Single.
     */
    @GET("breweries/{id}/ratings")
    fun breweryRating(@Path("id") id: Long): Single<RatingResponse>

    /**
     * Photo paths for one brewery, returned as a MediaPathPage.
     */
    @GET("breweries/{breweryId}/photos")
    fun getPhotos(@Path("breweryId") breweryId: Long): Single<MediaPathPage>

    /**
     * Get list of reviews
     */
    @GET("deviceowner/ratings")
    fun getDeviceOwnerRatings(@Query("deviceId") deviceId: String? = null,
        @Query("username") username: String?): Single<ReviewBatchPage>

    /**
     * Pair device owner ratings service
     */
    @PUT("deviceowner/pair")
    fun putDeviceOwnerRatings(@Query("groups[]") vararg list: String): Single<Response<Void>>
}
