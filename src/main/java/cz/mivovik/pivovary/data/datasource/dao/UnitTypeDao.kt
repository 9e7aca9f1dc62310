/*
 * Searches the unit_type table by a fragment of its code, returning a paged DataSource.Factory,
 * and lists every row once per subscription.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity

@Dao
interface UnitTypeDao : BaseDao<UnitTypeEntity> {

    @Query("SELECT * FROM unit_type \" +\n            \"WHERE code LIKE '%' || :query || '%'")
    fun searchByQuery(query: String): DataSource.Factory<Int, UnitTypeEntity>

    @Query("SELECT * FROM unit_type")
    fun getAll(): Single<List<UnitTypeEntity>>
}
