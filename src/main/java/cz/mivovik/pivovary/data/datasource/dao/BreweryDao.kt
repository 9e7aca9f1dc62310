/*
 * Room DAO for breweries, often joined with the per-user user_brewery rows. Most list queries
 * paste the companion's base query and taproom filter into their SQL, then add an optional country
 * filter and a sort order. Each ordering comes as an all-countries overload and a country-list
 * overload. Paged lists return DataSource.Factory, one-off reads return Single, and the plain List
 * methods block the calling thread.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import app.model.Brewery2

@Dao
interface BreweryDao : BaseDao<BreweryEntity> {
    /**
     * Room expands the collection into one bind argument per id, so an empty collection deletes
     * nothing.
     */
    @Query("DELETE FROM brewery WHERE id IN (:ids)")
    fun deleteAllByIds(ids: Collection<Long>)

    /**
     * Emits EmptyResultSetException instead of a value when the id is missing.
     */
    @Query("SELECT * FROM brewery WHERE id = :id")
    fun findById(id: Long): Single<BreweryEntity>

    @Query("SELECT * FROM brewery")
    fun getAllBreweries(): Single<List<BreweryEntity>>

    /**
     * LIKE without wildcards acts as a case-insensitive equality for ASCII, so "cz" matches "CZ".
     * A % or _ inside countryCode still works as a wildcard.
     */
    @Query("SELECT * FROM brewery WHERE loc_country_code LIKE :countryCode")
    fun getAllBreweriesByCountrySync(countryCode: String): List<BreweryEntity>

    @Query("SELECT * FROM brewery WHERE id IN (:ids)")
    fun getBreweriesByIds(ids: Collection<Long>): List<BreweryEntity>

    /**
     * Reads only these five columns into Brewery2 rather than the whole row.
     */
    @Query("SELECT brewery.id, name, rating, count, logo_url FROM brewery WHERE brewery.id IN(:ids)")
    fun getBreweriesImagesById(ids: List<Long>): Single<List<Brewery2>>

    /**
     * Counts located, non-deleted breweries. IFNULL treats an unknown taproom flag as 1, so for
     * taproom values 1, 0 and NULL, true counts 2 and false counts only the explicit 0. Unlike
     * TAPROOM_HACK, false does not count every brewery.
     */
    @Query(
        """
        SELECT COUNT(id) FROM brewery
        WHERE brewery.loc_longitude != 0.0
        AND brewery.loc_latitude != 0.0
        AND brewery.deleted = 0
        AND IFNULL(brewery.taproom, 1) = :taproomsOnly
             """
    )
    fun getTaproomBreweriesCount(taproomsOnly: Boolean): Single<Long>

    /**
     * No location or deleted filter applies here. The left join still returns a brewery that has
     * no user_brewery row, with the user columns null.
     */
    @Query(
        """
        SELECT * FROM brewery
        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id
        WHERE brewery.id = :breweryId
        """
    )
    fun getBreweryLocationById(breweryId: Long): Single<Brewery2>

    /**
     * GLOB is case-sensitive and the name is upper-cased, so a lowercase search such as "ale"
     * never matches. *, ? and [ in the search act as patterns.
     */
    @Query("SELECT * FROM brewery WHERE upper(name) GLOB '*' || :search || '*'")
    fun getByKeyword(search: String): Single<List<BreweryEntity>>


    /**
     * The CASE puts NULL distances last, then nearer breweries come first and ties go to the
     * higher count. For example, distances 5, NULL and 2 come out as 2, 5, NULL.
     */
    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        ${TAPROOM_HACK}
        ORDER BY
        CASE WHEN brewery.loc_last_distance IS NULL THEN 1 ELSE 0 END,
        brewery.loc_last_distance ASC,
        brewery.count DESC
        """
    )
    fun getAllBreweriesOrderedByLocation(
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    /**
     * COLLATE NOCASE lets "cz" match "CZ". An empty array yields IN () and therefore an empty
     * list.
     */
    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        AND brewery.loc_country_code COLLATE NOCASE IN (:countryCodes)
        ${TAPROOM_HACK}
        ORDER BY
        CASE WHEN brewery.loc_last_distance IS NULL THEN 1 ELSE 0 END,
        brewery.loc_last_distance ASC,
        brewery.count DESC
        """
    )
    fun getAllBreweriesOrderedByLocation(
        countryCodes: Array<String>,
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        ${TAPROOM_HACK}
        ORDER BY brewery.name ASC
        """
    )
    fun getAllBreweriesOrderedByName(taproomsOnly: Boolean): DataSource.Factory<Int, Brewery2>

    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        AND brewery.loc_country_code COLLATE NOCASE IN (:countryCodes)
        ${TAPROOM_HACK}
        ORDER BY brewery.name ASC
        """
    )
    fun getAllBreweriesOrderedByName(
        countryCodes: Array<String>,
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    /**
     * NULL rating and count sort as 0, and count breaks rating ties. For example, (4.5, 10),
     * (NULL, 50) and (4.5, 30) order as (4.5, 30), (4.5, 10), (NULL, 50).
     */
    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        ${TAPROOM_HACK}
        ORDER BY
        CASE WHEN brewery.rating IS NULL THEN 0 ELSE brewery.rating END DESC,
        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC
        """
    )
    fun getAllBreweriesOrderedByRating(
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        AND brewery.loc_country_code COLLATE NOCASE IN (:countryCodes)
        ${TAPROOM_HACK}
        ORDER BY
        CASE WHEN brewery.rating IS NULL THEN 0 ELSE brewery.rating END DESC,
        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC
        """
    )
    fun getAllBreweriesOrderedByRating(
        countryCodes: Array<String>,
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    /**
     * Orders by rating count alone, highest first, with a NULL count ranking as 0.
     */
    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        ${TAPROOM_HACK}
        ORDER BY
        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC
        """
    )
    fun getAllBreweriesOrderedByRatingCount(
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        AND brewery.loc_country_code COLLATE NOCASE IN (:countryCodes)
        ${TAPROOM_HACK}
        ORDER BY
        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC
        """
    )
    fun getAllBreweriesOrderedByRatingCount(
        countryCodes: Array<String>,
        taproomsOnly: Boolean
    ): DataSource.Factory<Int, Brewery2>

    /**
     * Same REPLACE rule as BaseDao.save, but the ids come back wrapped in Single.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAll(breweries: List<BreweryEntity>): Single<List<Long>>

    /**
     * Both filters compare through IFNULL to 0. With rating 3, a 3.5 brewery passes and an unrated
     * one fails. A brewery with no user_brewery row counts as not visited, so it is kept only when
     * visited is 0.
     */
    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        AND IFNULL(brewery.rating, 0) >= :rating
        AND IFNULL(user_brewery.is_visited, 0) = :visited
        ${TAPROOM_HACK}
        """
    )
    fun getAllBreweriesForMap(
        rating: Int,
        visited: Int,
        taproomsOnly: Boolean
    ): Single<List<Brewery2>>

    /**
     * Same as the overload above, but without the visited filter.
     */
    @Query(
        """${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
        AND IFNULL(brewery.rating, 0) >= :rating
        ${TAPROOM_HACK}
        """
    )
    fun getAllBreweriesForMap(
        rating: Int,
        taproomsOnly: Boolean
    ): Single<List<Brewery2>>


    @Query("SELECT * FROM brewery")
    fun getAllBreweriesSync(): List<BreweryEntity>

    /**
     * Matches the query at the start of the search name or right after a space in it, then does
     * the same for the search address. For example, "hora" matches both "hora x" and "na hora".
     * DISTINCT drops rows that both branches find. Each branch sorts by distance, but the outer
     * query has no ORDER BY of its own, and the taproom filter is not applied.
     */
    @Query(
        """
        SELECT DISTINCT * FROM (
            SELECT * FROM
            (
            ${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
            AND
            (
                brewery.name_for_search LIKE '' || :query || '%'
                OR
                brewery.name_for_search LIKE '% ' || :query || '%'
            )
            ORDER BY brewery.loc_last_distance ASC
            )

            UNION ALL

            SELECT * FROM
            (
            ${BREWERY_LOCATION_DTO_LIST_BASE_QUERY}
            AND
            (
                brewery.loc_address_for_search LIKE '' || :query || '%'
                OR
                brewery.loc_address_for_search LIKE '% ' || :query || '%'
            )
            ORDER BY brewery.loc_last_distance ASC
            )
        )
        """
    )
    fun getAllBreweriesByQuery(query: String):
            DataSource.Factory<Int, Brewery2>

    /**
     * Updates zero rows without error when the id does not exist.
     */
    @Query("UPDATE brewery SET rating = :rating, count = :count WHERE id = :breweryId")
    fun updateRating(breweryId: Long, rating: Double, count: Int)

    companion object {

        // With :taproomsOnly set, keeps taprooms and breweries whose taproom flag is unknown; otherwise keeps all
        const val TAPROOM_HACK = """
            AND
        (
        IFNULL(brewery.taproom, 1) = :taproomsOnly
        OR
        :taproomsOnly = 0
        )
        """

        // Keeps breweries whose coordinates are both non-zero and that are not deleted,
        // left-joined to user_brewery. The WHERE is left open, so callers append AND clauses after
        // it. It must stay a compile-time constant, because it is interpolated into @Query
        // annotations.
        const val BREWERY_LOCATION_DTO_LIST_BASE_QUERY = """
        SELECT * FROM brewery
        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id
        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0
        AND brewery.deleted = 0
            """
    }
}
