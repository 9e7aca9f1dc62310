/*
 * Holds a beer type row built from a BeerTypeResponse, with an extra search column derived from
 * the name. Equality covers every field, and toString yields just the name.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.core.removeDiacritics
import app.api.response.BeerTypeResponse
import java.io.Serializable
import java.util.Locale

@Entity(tableName = "beer_type")
data class BeerTypeEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") var id: Int,
    @ColumnInfo(name = "code") var code: String,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "name_for_search") var nameForSearch: String,
    @ColumnInfo(name = "created") var created: Long? = null,
    @ColumnInfo(name = "updated") var updated: Long? = null
) : Serializable {

    companion object {
        fun from(beerTypeResponse: BeerTypeResponse): BeerTypeEntity {
            return BeerTypeEntity(
                id = beerTypeResponse.id,
                code = beerTypeResponse.code,
                name = beerTypeResponse.name,
                nameForSearch = beerTypeResponse.name.removeDiacritics().toLowerCase(Locale.ROOT),
                created = beerTypeResponse.created,
                updated = beerTypeResponse.updated
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BeerTypeEntity) return false
        return id == other.id
            && code == other.code
            && name == other.name
            && nameForSearch == other.nameForSearch
            && created == other.created
            && updated == other.updated
    }

    /**
     * Combines fields in the same order as equals, multiplying by 31 at each step. A null created
     * or updated adds 0, so id 5, all strings hashing to 0 and both times null gives 5·31^5 =
     * 143145755.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nameForSearch.hashCode()
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (updated?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return name
    }
}
