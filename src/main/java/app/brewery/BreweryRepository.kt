/*
 * Exposes local database queries and web service calls behind one class, and most methods pass
 * their arguments straight to a DAO or to BreweriesWebDatasource. Local reads come back as RxJava
 * Single, as paging DataSource.Factory, or as plain lists for callers that run synchronously.
 * Remote calls come back as Single or as a Retrofit Call that the caller executes. A few methods
 * do real work: choosing a DAO query from sort order and country filter, rebuilding the
 * user-brewery favorite and visited rows from id lists, and turning form fields into multipart
 * text parts. The only state shared between methods is the database, and the methods that call
 * blockingGet block the calling thread.
 */
package app.brewery

import androidx.paging.DataSource
import app.rating.model.RatingWrapper
import app.core.RatingItem
import app.core.removeDiacritics
import app.core.toFriendIds
import app.core.toTextBody
import app.dto.AddBeerRequest
import app.dto.BreweryRequest
import app.dto.ReviewForm
import app.dto.RoleDescription
import app.model.Brewery2
import app.ui.BreweryRating
import app.ui.BreweryState
import app.ui.SortType
import app.ui.TaproomFilter
import app.api.response.ActivitiesResponse
import app.api.response.Beer
import app.api.response.BeerItemPage
import app.api.response.BeerResponse
import app.api.response.BeerTypeList
import app.api.response.BreweryPage
import app.api.response.BreweryVisitState
import app.api.response.CountryPage
import app.api.response.FavoriteBreweriesIdsResponse
import app.api.response.FriendshipStats
import app.api.response.ItemList
import app.api.response.ItemPage
import app.api.response.ItemPage2
import app.api.response.RatingResponse
import app.api.response.RatingSinceCount
import app.api.response.ReviewBatchPage
import app.api.response.SingleBeerResponseContainer
import app.api.response.UnitTypeList
import app.api.response.UserBreweriesResponse
import app.api.response.UserFriendships
import app.api.response.VisitedBreweriesIdsResponse
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.AccountRoleEntity
import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity
import cz.mivovik.pivovary.data.datasource.model.BreweriesDatabase
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.BrewerySearchHistoryEntity
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity
import cz.mivovik.pivovary.data.datasource.model.UserBreweryEntity
import cz.mivovik.pivovary.data.datasource.model.UserFriendEntity
import cz.mivovik.pivovary.domain.models.item.MediaPathPage
import cz.mivovik.pivovary.domain.models.item.NewsCount
import cz.mivovik.pivovary.domain.models.item.NewsPage
import cz.mivovik.pivovary.domain.models.item.OpenHours
import cz.mivovik.pivovary.domain.webservice.BreweriesWebDatasource
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

/**
 * Holds only the web data source and the database, so each call goes straight to one of them.
 */
class BreweryRepository(
        private val dataSource: BreweriesWebDatasource,
        private val database: BreweriesDatabase
) {

    fun saveUserBrewery(userBreweryEntity: UserBreweryEntity) {
        return database.userBreweryDAO().save(userBreweryEntity)
    }

    fun save(country: Country) {
        return database.countryDAO().save(country)
    }

    /**
     * Chooses one of eight DAO queries. The sort type picks the ordering, and whether countryCodes
     * is null picks the filtered or the unfiltered overload. For example, code "CZ" with ByRating
     * calls getAllBreweriesOrderedByRating(arrayOf("CZ"), flag), while a null code calls the
     * one-argument version. The taproom filter is passed on as the value of withTaprooms().
     */
    fun getAllBreweryLocationDTOs(sortType: SortType, countryCode: app.country.CountryCode?, taprooms: TaproomFilter): DataSource.Factory<Int, Brewery2> {
        // The "all_countries" choice means no country filter
        val countryCodes = if (countryCode != null && countryCode.code != "all_countries") {
            arrayOf(countryCode.code)
        } else {
            null
        }
        // The let block handles a present country array. The elvis branch after it handles the
        // null case with the same four sort types.
        return countryCodes?.let { codes ->
            when (sortType) {
                SortType.ByDistance -> {
                    database.breweryDAO().getAllBreweriesOrderedByLocation(codes, taprooms.withTaprooms())
                }

                SortType.ByRating -> {
                    database.breweryDAO().getAllBreweriesOrderedByRating(codes, taprooms.withTaprooms())
                }

                SortType.Alphabetically -> {
                    database.breweryDAO().getAllBreweriesOrderedByName(codes, taprooms.withTaprooms())
                }

                SortType.ByRatingCount -> {
                    database.breweryDAO().getAllBreweriesOrderedByRatingCount(codes, taprooms.withTaprooms())
                }
            }
        } ?: when (sortType) {
            SortType.ByDistance -> {
                database.breweryDAO().getAllBreweriesOrderedByLocation(taprooms.withTaprooms())
            }

            SortType.ByRating -> {
                database.breweryDAO().getAllBreweriesOrderedByRating(taprooms.withTaprooms())
            }

            SortType.Alphabetically -> {
                database.breweryDAO().getAllBreweriesOrderedByName(taprooms.withTaprooms())
            }

            SortType.ByRatingCount -> {
                database.breweryDAO().getAllBreweriesOrderedByRatingCount(taprooms.withTaprooms())
            }
        }
    }

    fun deleteByCountry(country: Country) {
        database.countryDAO().deleteByCountry(country)
    }

    fun getBreweriesImagesDTOById(ids: List<Long>): Single<List<Brewery2>> {
        return database.breweryDAO().getBreweriesImagesById(ids)
    }

    fun getAllBreweries() = database.breweryDAO().getAllBreweries()

    /**
     * BreweryState.All uses the overload without a state argument, and every other state passes
     * breweryState.value. The rating goes to the DAO as its enum ordinal, so reordering the
     * BreweryRating constants changes what the query receives.
     */
    fun getAllBreweriesForMap(breweryState: BreweryState, rating: BreweryRating, taprooms: TaproomFilter) = when (breweryState) {
        BreweryState.All -> {
            database.breweryDAO().getAllBreweriesForMap(rating.ordinal, taprooms.withTaprooms())
        }

        else -> {
            database.breweryDAO().getAllBreweriesForMap(rating.ordinal, breweryState.value, taprooms.withTaprooms())
        }
    }

    fun replaceAllCountries(list: List<Country>) = database.runInTransaction {
        // Deleting first means countries missing from the new list do not linger. An empty list
        // leaves the country table empty. In one transaction, so no reader sees the table empty.
        database.countryDAO().deleteAll()
        database.countryDAO().save(list)
    }

    /**
     * The country list is spread into the vararg. The default empty list sends no country codes at
     * all, and till and userId stay null unless the caller gives them.
     */
    fun getAllRating(page: Int, pageSize: Int, till: Long? = null, countryCodes: List<String> = mutableListOf(), orderBy: String, breweryId: Long, userId: Long? = null): Single<ItemPage2> {
        return dataSource.ratingList(*countryCodes.toTypedArray(), breweryId = breweryId, userId = userId, page = page, pageSize = pageSize, till = till, orderBy = orderBy)
    }

    /**
     * since defaults to 0 and goes in as the first positional argument. The country codes follow
     * it as a vararg, and the location arguments are passed through even when they are null.
     */
    fun getAllNewsCount(countryCodes: Array<String>, breweryId: Long? = null, since: Long = 0, distance: Int? = null, unit: String? = null, latitude: Double? = null, longitude: Double? = null): Single<Response<NewsCount>> {
        return dataSource.getNewsCount(since, *countryCodes, breweryId = breweryId, distance = distance, unit = unit, latitude = latitude, longitude = longitude)
    }

    /**
     * Runs the query on the calling thread and returns the rows directly, not wrapped in a Single.
     */
    fun getAllBreweriesByCountrySync(countryCode: String): List<BreweryEntity> {
        return database.breweryDAO().getAllBreweriesByCountrySync(countryCode)
    }

    fun deleteBrewery(breweryId: Long): Single<Response<Void>> {
        return dataSource.deleteBrewery(breweryId)
    }

    /**
     * Each form field becomes a text part through toTextBody. Nullable fields use a safe call, so
     * a null field gives a null part, while name, taproom, street, city, coordinates and country
     * are always converted. Opening hours are turned into a body by OpenHours.toRequestBody. The
     * logo part may be null.
     */
    fun postBrewery(brewery: BreweryRequest, logo: MultipartBody.Part?): Single<Response<Void>> {
        return dataSource.postBrewery(
                id = brewery.id?.toTextBody(),
                name = brewery.name.toTextBody(),
                shortName = brewery.shortName?.toTextBody(),
                description = brewery.description?.toTextBody(),
                taproom = brewery.taproom.toTextBody(),
                website = brewery.website?.toTextBody(),
                established = brewery.established?.toTextBody(),
                email = brewery.email?.toTextBody(),
                brewer = brewery.brewer?.toTextBody(),
                owner = brewery.owner?.toTextBody(),
                breweryType = brewery.breweryType?.toTextBody(),
                openHours = OpenHours.toRequestBody(brewery.openHours),
                locationStreetAddress = brewery.locationStreetAddress.toTextBody(),
                locationCity = brewery.locationCity.toTextBody(),
                locationRegion = brewery.locationRegion?.toTextBody(),
                locationPostalCode = brewery.locationPostalCode?.toTextBody(),
                locationPhone = brewery.locationPhone?.toTextBody(),
                locationLatitude = brewery.locationLatitude.toTextBody(),
                locationLongitude = brewery.locationLongitude.toTextBody(),
                locationCountry = brewery.locationCountry.toTextBody(),
                logo = logo
        )
    }

    /**
     * The brewery id and rating index are sent as their toString text. photosToRemove is also sent
     * as its toString form, and the photo parts are passed through unchanged.
     */
    fun postRating(ratingRequest: ReviewForm): Single<Response<RatingWrapper>> {
        return dataSource.postBreweryRating(
                ratingRequest.brewery.toString().toTextBody(),
                ratingRequest.ratingIndex.toString().toTextBody(),
                ratingRequest.comment.toTextBody(),
                ratingRequest.photosToRemove.toString().toTextBody(),
                ratingRequest.photosParts
        )
    }

    /**
     * Saves synchronously and returns the ids that the DAO gives back for the saved rows.
     */
    fun saveBreweries(breweries: List<BreweryEntity>): List<Long> {
        return database.breweryDAO().save(breweries)
    }

    fun getAllNews(countryCodes: Array<String>, breweryId: Long? = null, distance: Int?, unit: String?, latitude: Double?, longitude: Double?, page: Int, pageSize: Int): Single<Response<NewsPage>> {
        return dataSource.getNewsList(
                *countryCodes,
                breweryId = breweryId,
                distance = distance,
                unit = unit,
                latitude = latitude,
                longitude = longitude,
                page = page,
                pageSize = pageSize,
        )
    }

    fun postNewsRead(id: Int): Single<Response<Void>> {
        return dataSource.postNewsRead(id)
    }

    fun getBeers(breweryId: Long): Single<Response<BeerResponse>> {
        return dataSource.getBeers(breweryId)
    }

    fun deleteRating(id: Long): Single<Response<Void>> {
        return dataSource.deleteRating(id)
    }

    fun getRatedBreweries(userId: Long): Single<Response<UserBreweriesResponse>> {
        return dataSource.ratedBreweries(userId)
    }

    fun getVisitedBreweries(userId: Long): Single<Response<UserBreweriesResponse>> {
        return dataSource.visitedBreweries(userId)
    }

    fun getFavoriteBreweries(userId: Long): Single<Response<UserBreweriesResponse>> {
        return dataSource.favoriteBreweries(userId)
    }

    fun getBreweryById(breweryId: Long): Single<BreweryVisitState> {
        return dataSource.brewery(breweryId)
    }

    fun getBreweryRating(id: Long): Single<RatingResponse> {
        return dataSource.breweryRating(id)
    }

    fun getBreweryLocationById(id: Long): Single<Brewery2> {
        return database.breweryDAO().getBreweryLocationById(id)
    }

    /**
     * page is nullable and goes through unchanged. The returned Call has not run yet, so the
     * caller decides whether to execute it or enqueue it.
     */
    fun getBreweries(lastSync: Long, countryCode: String, pageSize: Int, page: Int?): Call<BreweryPage> {
        return dataSource.breweries(lastSync, countryCode, pageSize, page)
    }

    fun getBreweriesByIds(ids: Collection<Long>): List<BreweryEntity> {
        return database.breweryDAO().getBreweriesByIds(ids)
    }

    /**
     * Same paging arguments as getBreweries, but for location items.
     */
    fun getLocations(lastSync: Long, countryCode: String, pageSize: Int, page: Int?): Call<ItemPage> {
        return dataSource.locations(lastSync, countryCode, pageSize, page)
    }

    fun ratings(lastSync: Long, countryCode: String): Call<BeerItemPage> {
        return dataSource.ratings(lastSync, countryCode)
    }

    /**
     * Reduces the rating items to ids with RatingItem.toRatingIds and spreads them as the vararg
     * of the request.
     */
    fun putOldVisits(list: List<RatingItem>): Single<Response<Void>> {
        return dataSource.putOldVisits(*RatingItem.toRatingIds(list))
    }

    /**
     * The flag goes straight to the DAO count query, which reports the number as a Single.
     */
    fun countBreweries(withTaprooms: Boolean): Single<Long> {
        return database.breweryDAO().getTaproomBreweriesCount(withTaprooms)
    }

    fun postBreweryOwnership(breweryId: Long, ownershipRequest: RoleDescription): Single<Response<ResponseBody>> {
        return dataSource.ownership(breweryId, ownershipRequest)
    }

    fun getRatingsSinceCount(since: Long, countryCodes: List<String> = mutableListOf()): Single<RatingSinceCount> {
        return dataSource.ratingsSinceCount(*countryCodes.toTypedArray(), since = since)
    }

    fun putBeerOnTap(beerId: Int, onTap: Boolean): Single<Response<SingleBeerResponseContainer>> {
        return dataSource.putBeerOnTap(beerId, onTap)
    }

    fun deleteBreweriesByIds(breweryIds: Collection<Long>) {
        database.breweryDAO().deleteAllByIds(breweryIds)
    }

    fun getAllCountries(): Single<List<Country>> {
        return database.countryDAO().getAllCountries()
    }

    fun getAllAvailableCountries(): Single<List<Country>> {
        return database.countryDAO().getAvailableCountries()
    }

    fun getDownloadedCountries(): Single<List<Country>> {
        return database.countryDAO().getDownloadedCountries()
    }

    fun getDownloadedEnabledCountries(): Single<List<Country>> {
        return database.countryDAO().getDownloadedEnabledCountries()
    }

    fun getIsoDownloadedCountries(): Single<List<String>> {
        return database.countryDAO().getIsoDownloadedCountries()
    }

    fun countVisitedBreweries(): Single<Int> {
        return database.userBreweryDAO().countVisited()
    }

    fun updateCountry(country: Country) {
        database.countryDAO().update(country)
    }

    fun getVisitedBreweriesIds(userId: Long): Single<Response<VisitedBreweriesIdsResponse>> {
        return dataSource.visitedBreweriesIds(userId)
    }

    fun getFavoriteBreweriesIds(userId: Long): Single<Response<FavoriteBreweriesIdsResponse>> {
        return dataSource.favoriteBreweriesIds(userId)
    }

    /**
     * Clears the whole user-brewery table and then rebuilds it from the two string id lists.
     * Example: favorites ["1","2"] and visited ["2","3"] give row 1 as favorite with isVisited
     * null, row 2 as both, and row 3 as visited with isFavorite null. The strings are parsed with
     * toLong only after the delete, so a non-numeric id throws and leaves the table empty.
     * Duplicate favorite ids collapse into one map key.
     */
    fun updateFavoritesAndVisited(favoriteIds: ArrayList<String>, visitedIds: ArrayList<String>) {
        deleteFavoritesAndVisited()
        val userBreweriesMap = favoriteIds.map { it.toLong() }
            .associateWith { UserBreweryEntity(breweryId = it, isFavorite = true, isVisited = null) }
            .toMutableMap()
        // Parses every visited id to Long before the merge loop.
        val toList: MutableList<Long> = mutableListOf()
        visitedIds.forEach { id ->
            toList.add(id.toLong())
        }
        toList.forEach {
            // Entities that already exist in the map are changed in place, so the later save picks
            // up the new isVisited flag.
            val ratingEntity = userBreweriesMap[it]
            if (ratingEntity == null) {
                userBreweriesMap[it] = UserBreweryEntity(breweryId = it, isFavorite = null, isVisited = true)
            } else {
                ratingEntity.isVisited = true
            }
        }
        // Writes all merged rows in one save call. Rows that were neither favorite nor visited
        // were removed by the delete above.
        database.userBreweryDAO().save(userBreweriesMap.values.toList())
    }

    fun deleteFavoritesAndVisited() {
        database.userBreweryDAO().deleteAll()
    }

    fun updateBreweries(breweries: List<BreweryEntity>): Single<List<Long>> {
        return database.breweryDAO().saveAll(breweries)
    }

    fun getCountries(): Single<CountryPage> {
        return dataSource.countries()
    }

    fun updateUnitTypes(types: List<UnitTypeEntity>): List<Long> {
        return database.unitTypeDao().save(types)
    }

    fun fetchUnitTypes(): Single<List<UnitTypeEntity>> {
        return database.unitTypeDao().getAll()
    }

    fun getUnitTypesByQuery(query: String): DataSource.Factory<Int, UnitTypeEntity> {
        return database.unitTypeDao().searchByQuery(query)
    }

    fun getBreweryByIdDb(breweryId: Long): Single<BreweryEntity> {
        return database.breweryDAO().findById(breweryId)
    }

    fun getUnitTypes(): Call<UnitTypeList> {
        return dataSource.getUnitTypes()
    }

    fun getAllNorvoTra(): Single<List<BeerTypeEntity>> {
        return database.beerTypeDAO().getAll()
    }

    fun getNorvoTraByQuery(query: String): DataSource.Factory<Int, BeerTypeEntity> {
        return database.beerTypeDAO().searchByQuery(query)
    }

    fun updateNorvoTra(types: List<BeerTypeEntity>): List<Long> {
        return database.beerTypeDAO().save(types)
    }

    fun getNorvoTra(): Call<BeerTypeList> {
        return dataSource.getNorvoTra()
    }

    fun postBeer(request: AddBeerRequest, breweryId: Long): Single<Response<Beer>> {
        return dataSource.postBeer(breweryId, request)
    }

    fun putBeer(request: AddBeerRequest, beerId: Int): Single<Response<Beer>> {
        return dataSource.putBeer(beerId, request)
    }

    /**
     * Calls only the remote favorite endpoint. The local user-brewery table is not changed here;
     * updateFavorites does that.
     */
    fun likeBrewery(breweryId: Long): Single<Response<Void>> {
        return dataSource.favorBrewery(breweryId)
    }

    /**
     * The remote counterpart of likeBrewery. It also leaves the local table alone.
     */
    fun dislikeBrewery(breweryId: Long): Single<Response<Void>> {
        return dataSource.unfavorBrewery(breweryId)
    }

    // Marks the given breweries as favorites; without a list, all favorites are cleared
    fun updateFavorites(idList: List<Long>?) {
        idList?.let { ids ->
            database.userBreweryDAO().clearFavorites(ids)
            // The loaded rows are keyed by breweryId, so each id finds its row in constant time,
            // and duplicate ids in the list update the same entity.
            val userBreweriesMap = database.userBreweryDAO()
                    .getByTaldeRix(ids)
                    .blockingGet()
                    .map { it.breweryId to it }
                    .toMap()
                    .toMutableMap()
            ids.forEach { id ->
                val ratingEntity = userBreweriesMap[id.toLong()]
                if (ratingEntity == null) {
                    userBreweriesMap[id.toLong()] = UserBreweryEntity(breweryId = id.toLong(), isFavorite = true, isVisited = null)
                } else {
                    ratingEntity.isFavorite = true
                }
            }
            // Saves both the updated rows and the new rows together.
            database.userBreweryDAO().save(userBreweriesMap.values.toList())
        }
        ?: run {
            database.userBreweryDAO().clearFavorites()
        }
    }

    // Marks the given breweries as visited; without a list, all visits are cleared
    fun updateVisited(idList: List<Long>?) {
        idList?.let { ids ->
            database.userBreweryDAO().clearVisited(ids)
            val userBreweriesMap = database.userBreweryDAO()
                    .getByTaldeRix(ids)
                    .blockingGet()
                    .map { it.breweryId to it }
                    .toMap()
                    .toMutableMap()
            ids.forEach { id ->
                val ratingEntity = userBreweriesMap[id.toLong()]
                if (ratingEntity == null) {
                    userBreweriesMap[id.toLong()] = UserBreweryEntity(breweryId = id.toLong(), isFavorite = null, isVisited = true)
                } else {
                    ratingEntity.isVisited = true
                }
            }
            database.userBreweryDAO().save(userBreweriesMap.values.toList())
        }
        ?: run {
            database.userBreweryDAO().clearVisited()
        }
    }

    /**
     * Remote only. The local visited flag is updated through updateVisited.
     */
    fun visitBrewery(breweryId: Long): Single<Response<Void>> {
        return dataSource.visitBrewery(breweryId)
    }

    fun unvisitBrewery(breweryId: Long): Single<Response<Void>> {
        return dataSource.unvisitBrewery(breweryId)
    }

    fun deleteBeer(id: Int): Single<Response<Void>> {
        return dataSource.deleteBeer(id)
    }

    /**
     * Reads through the DAO's getAllRolesSync, but the result still comes back as a Single.
     */
    fun fetchAccountRoles(): Single<List<AccountRoleEntity>> {
        return database.accountRolesDao().getAllRolesSync()
    }

    /**
     * Saves synchronously and returns the ids that the DAO gives back for the saved roles.
     */
    fun updateAccountRoles(roles: List<AccountRoleEntity>): List<Long> {
        return database.accountRolesDao().save(roles)
    }

    /**
     * The returned Call has not run yet; the caller executes it and stores the result with
     * updateAccountRoles.
     */
    fun getAccountRoles(): Call<ItemList> {
        return dataSource.getAccountRoles()
    }

    fun likeRating(ratingId: Long): Single<Response<Void>> {
        return dataSource.postRatingLike(ratingId)
    }

    fun dislikeRating(ratingId: Long): Single<Response<Void>> {
        return dataSource.deleteRatingLike(ratingId)
    }

    fun postOpenBrewery(id: Long): Single<Response<Void>> {
        return dataSource.postOpenBrewery(id)
    }

    fun getBreweryPhotos(breweryId: Long): Single<MediaPathPage> {
        return dataSource.getPhotos(breweryId)
    }

    fun postFriendship(friendUserId: Long): Single<Response<Void>> {
        return dataSource.postFriendship(friendUserId)
    }

    fun deleteFriendship(friendUserId: Long): Single<Response<Void>> {
        return dataSource.deleteFriendship(friendUserId)
    }

    fun getFriendships(userId: Long): Single<UserFriendships> {
        return dataSource.friendships(userId)
    }

    fun getFriendshipsReverse(userId: Long): Single<UserFriendships> {
        return dataSource.friendshipsReverse(userId)
    }

    /**
     * Deletes every stored friend before saving, so a null list leaves the friend table empty.
     * Unlike replaceAllCountries, the delete and the save are not wrapped in a transaction.
     * toFriendIds converts the stats into the entities that get saved.
     */
    fun updateFriends(list: List<FriendshipStats>?) {
        database.userFriendDAO().deleteAll()
        if (list != null) {
            database.userFriendDAO().save(list.toFriendIds())
        }
    }

    fun saveUserFriend(userFriend: UserFriendEntity) {
        return database.userFriendDAO().save(userFriend)
    }

    /**
     * Sends the email to the resetPassword endpoint. validateToken then checks the token that this
     * request produced.
     */
    fun sendTokenOnEmail(email: String): Single<Response<Void>> {
        return dataSource.resetPassword(email)
    }

    fun validateToken(token: String): Single<Response<Void>> {
        return dataSource.validateToken(token)
    }

    /**
     * Counts local friend rows for the user and does not call the web service.
     */
    fun countFriendship(userId: Long): Single<Long> {
        return database.userFriendDAO().count(userId)
    }

    /**
     * Does nothing when the item or its id is null. Otherwise the id is converted to Long and the
     * matching search history row is deleted.
     */
    fun deleteHistory(item: Brewery2?) {
        item?.id?.let {
            database.brewerySearchHistory().deleteById(it.toLong())
        }
    }

    fun deleteUserFriend(userFriend: UserFriendEntity) {
        database.userFriendDAO().delete(userFriend)
    }

    /**
     * Stores the brewery id together with the time given by the caller.
     * getBreweriesOrderedByHistory reads these rows back ordered by that history.
     */
    fun saveBrewerySearchHistory(id: Long, time: Long) {
        database.brewerySearchHistory().save(BrewerySearchHistoryEntity(breweryId = id, dateSearched = time))
    }

    /**
     * Removes diacritics from the query and uppercases it with the device's default locale before
     * handing it to the DAO search.
     */
    fun getBreweriesByQuery(query: String) = database.breweryDAO().getAllBreweriesByQuery(query.removeDiacritics().uppercase(Locale.getDefault()))

    fun getBreweriesOrderedByHistory() = database.brewerySearchHistory().getBreweriesOrderByHistory()

    /**
     * Changes only the local brewery row's rating index and count. Nothing is sent to the server.
     */
    fun updateRating(breweryId: Long, ratingIndex: Double, count: Int) {
        database.breweryDAO().updateRating(breweryId, ratingIndex, count)
    }

    fun getActivities(userId: Long): Single<ActivitiesResponse> {
        return dataSource.activities(userId)
    }

    /**
     * The arguments reach getDeviceOwnerRatings in the order deviceId then username, the reverse
     * of this method's own parameter order.
     */
    fun deviceOwnerRatings(username: String?, deviceId: String?) = dataSource.getDeviceOwnerRatings(deviceId, username)

    /**
     * Converts the batch to an array and spreads it as the vararg of the request.
     */
    fun putDeviceOwnerRatings(list: ReviewBatchPage) = dataSource.putDeviceOwnerRatings(*list.toArray())

    fun getRegionsForCountry(countryCode: String) = dataSource.getRegionsForCountry(countryCode)

    fun getIsoAll() = database.countryDAO().getIsoCodes()

    fun getToUpdateCountries() = database.countryDAO().getToUpdateCountries()

    /**
     * Runs on the calling thread and returns the result directly, unlike getAllBreweries, which
     * leaves the return type to the DAO.
     */
    fun getAllBreweriesSync() = database.breweryDAO().getAllBreweriesSync()

}
