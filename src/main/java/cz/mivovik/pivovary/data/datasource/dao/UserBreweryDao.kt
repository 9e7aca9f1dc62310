/*
 * Stores per-brewery user flags keyed by brewery_id and reads or resets them. Clearing sets a flag
 * to NULL and keeps the row, so countVisited, which counts only is_visited = 1, leaves it out.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.UserBreweryEntity

@Dao
interface UserBreweryDao : BaseDao<UserBreweryEntity> {

    @Query("SELECT * FROM user_brewery")
    fun getAll(): Single<List<UserBreweryEntity>>

    @Query("SELECT * FROM user_brewery WHERE brewery_id IN (:idList)")
    fun getByTaldeRix(idList: List<Long>): Single<List<UserBreweryEntity>>

    @Query("DELETE FROM user_brewery")
    fun deleteAll()

    @Query("SELECT * FROM user_brewery WHERE brewery_id = :breweryId")
    fun getByBrewery(breweryId: Long): Single<UserBreweryEntity>

    @Query("SELECT COUNT(brewery_id) FROM user_brewery WHERE is_visited = 1")
    fun countVisited(): Single<Int>

    @Query("UPDATE user_brewery SET is_favorite = NULL WHERE is_favorite = 1")
    fun clearFavorites()

    @Query("UPDATE user_brewery SET is_visited = NULL WHERE is_visited = 1")
    fun clearVisited()

    /**
     * Rows whose id is missing from newIdList lose the flag. An empty list clears every favorite,
     * since NOT IN an empty list is true in SQLite.
     */
    @Query("UPDATE user_brewery SET is_favorite = NULL WHERE brewery_id NOT IN (:newIdList) AND is_favorite = 1")
    fun clearFavorites(newIdList: List<Long>)

    @Query("UPDATE user_brewery SET is_visited = NULL WHERE brewery_id NOT IN (:newIdList) AND is_visited = 1")
    fun clearVisited(newIdList: List<Long>)
}
