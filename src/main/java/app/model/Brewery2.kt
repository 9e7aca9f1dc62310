/*
 * Room fills rows through the constructor and the inherited entity fields, while from() builds the
 * same shape from a web model.
 */
package app.model

import androidx.room.ColumnInfo
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.LocationEntity
import cz.mivovik.pivovary.domain.models.item.Brewery

/**
 * A brewery row of the lists, the map and the search history: the brewery columns with the
 * user's flags from user_brewery, which are null where a query reads no user_brewery columns.
 */
class Brewery2(
    @ColumnInfo(name = "is_favorite") var isFavorite: Boolean?,
    @ColumnInfo(name = "is_visited") var isVisited: Boolean?
) : BreweryEntity() {

    companion object {
        /** A brewery from the web API with its first location. */
        fun from(model: Brewery, isFavorite: Boolean, isVisited: Boolean) = Brewery2(isFavorite, isVisited).apply {
            // This runs first, so the assignments below override whatever it sets for those
            // fields.
            update(model)
            id = model.id
            rating = model.rating
            count = model.count
            taproom = model.taproom
            // Only the exact status "deleted" sets the flag; a null or any other status clears it.
            deleted = model.status == "deleted"
            location = model.locations?.firstOrNull()?.let { LocationEntity.from(it) }
        }
    }
}
