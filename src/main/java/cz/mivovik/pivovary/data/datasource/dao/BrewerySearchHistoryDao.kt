/*
 * Room DAO for brewery search history. It lists searched breweries as a paged source, newest
 * search first, and removes a brewery's history entries.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import cz.mivovik.pivovary.data.datasource.model.BrewerySearchHistoryEntity
import app.model.Brewery2

@Dao
interface BrewerySearchHistoryDao : BaseDao<BrewerySearchHistoryEntity> {

    /**
     * The inner join drops breweries that were never searched. A brewery with several history rows
     * appears once per row.
     */
    @Query("""
        SELECT * FROM brewery
        JOIN brewery_history_search ON brewery.id = brewery_history_search.brewery_id
        ORDER BY brewery_history_search.date_searched DESC
        """)
    fun getBreweriesOrderByHistory(): DataSource.Factory<Int, Brewery2>

    /**
     * Deletes only the history rows for this brewery; the brewery row itself stays.
     */
    @Query("DELETE FROM brewery_history_search WHERE brewery_id = :id")
    fun deleteById(id: Long)

}
