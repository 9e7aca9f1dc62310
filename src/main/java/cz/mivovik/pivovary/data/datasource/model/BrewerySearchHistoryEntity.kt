/*
 * Room row holding a search time per brewery; breweryId is the primary key, so each brewery has at
 * most one row.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "brewery_history_search")
data class BrewerySearchHistoryEntity(
    @PrimaryKey
    @ColumnInfo(name = "brewery_id")
    val breweryId: Long,
    @ColumnInfo(name = "date_searched")
    val dateSearched: Long
)
