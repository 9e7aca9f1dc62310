/*
 * Room DAO for beer types: reads the whole table, reads one type by id, and exposes a paged search
 * source. It also inherits the writes from BaseDao.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity

@Dao
interface BeerTypeDao : BaseDao<BeerTypeEntity> {

    @Query("SELECT * FROM beer_type")
    fun getAll(): Single<List<BeerTypeEntity>>

    /**
     * The Single fails with Room's EmptyResultSetException when no row has this id; it does not
     * complete empty.
     */
    @Query("SELECT * FROM beer_type WHERE id = :id")
    fun findById(id: Long): Single<BeerTypeEntity>

    @Query(
        "SELECT * FROM beer_type \" +\n            \"WHERE name_for_search LIKE '%' || :query || '%'"
    )
    fun searchByQuery(query: String): DataSource.Factory<Int, BeerTypeEntity>
}
