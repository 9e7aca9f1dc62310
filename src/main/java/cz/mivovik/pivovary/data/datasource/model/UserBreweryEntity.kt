/*
 * Holds the visited and favorite flags in user_brewery; because brewery_id is the primary key,
 * each brewery has at most one row, and either flag may be null.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_brewery")
data class UserBreweryEntity(
    @PrimaryKey
    @ColumnInfo(name = "brewery_id")
    var breweryId: Long,
    @ColumnInfo(name = "is_visited")
    var isVisited: Boolean?,
    @ColumnInfo(name = "is_favorite")
    var isFavorite: Boolean?,
)
