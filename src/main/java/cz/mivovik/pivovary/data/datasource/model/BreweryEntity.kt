/*
 * Maps a brewery to a Room row in the brewery table, with the location's fields stored as columns
 * prefixed loc_. Rows are built from the domain Brewery through from() and refreshed through
 * update(), which overwrites only the descriptive text fields. equals and hashCode use id, those
 * descriptive fields and location, while compareBreweryAttributes checks nearly the same set
 * without id to tell whether content changed. It also derives a display short name and a currency
 * from the location's country code.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import cz.mivovik.pivovary.domain.models.item.Brewery
import java.io.Serializable
import java.util.Currency
import java.util.Locale

@Entity(tableName = "brewery")
open class BreweryEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long? = null,
    @ColumnInfo(name = "name")
    var name: String? = null,
    @ColumnInfo(name = "short_name")
    var shortName: String? = null,
    @ColumnInfo(name = "brewery_type")
    var breweryType: String? = null,
    @ColumnInfo(name = "description")
    var description: String? = null,
    @ColumnInfo(name = "website")
    var website: String? = null,
    @ColumnInfo(name = "established")
    var established: String? = null,
    @ColumnInfo(name = "email")
    var email: String? = null,
    @ColumnInfo(name = "owner")
    var owner: String? = null,
    @ColumnInfo(name = "brewer")
    var brewer: String? = null,
    @ColumnInfo(name = "rating")
    var rating: Double? = null,
    @ColumnInfo(name = "deleted")
    var deleted: Boolean = false,
    @ColumnInfo(name = "count")
    var count: Int? = null,
    @ColumnInfo(name = "logo_url")
    var logoUrl: String? = null,
    @ColumnInfo(name = "name_for_search")
    var nameForSearch: String? = null,
    @ColumnInfo(name = "taproom")
    var taproom: Boolean? = null,
    @Embedded(prefix = "loc_")
    var location: LocationEntity? = null
) : Serializable, Cloneable {

    /**
     * Shallow copy through Object.clone, so the copy shares the same location instance and changes
     * made through one show in the other.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Copies only descriptive fields; id, rating, count, taproom, deleted and location keep their
     * current values.
     */
    fun update(model: Brewery) {
        name = model.name
        shortName = model.shortName
        website = model.website
        breweryType = model.breweryType
        description = model.description
        established = model.established
        email = model.email
        owner = model.owner
        brewer = model.brewer
        logoUrl = model.logo
        nameForSearch = model.nameForSearch
    }

    /**
     * Content check that ignores id, rating, count, taproom, deleted and nameForSearch. With a
     * null other, every compared field reads as null there, so the result is true only if all of
     * this entity's compared fields are null too.
     */
    fun compareBreweryAttributes(other: BreweryEntity?): Boolean {
        if (this.name != other?.name) return false
        if (this.shortName != other?.shortName) return false
        // The elvis binds tighter than !=, so a null breweryType and an empty one count as equal.
        if (this.breweryType ?: "" != other?.breweryType ?: "") return false
        if (this.description != other?.description) return false
        if (this.website != other?.website) return false
        if (this.established != other?.established) return false
        if (this.email != other?.email) return false
        if (this.owner != other?.owner) return false
        if (this.brewer != other?.brewer) return false
        if (this.logoUrl != other?.logoUrl) return false
        return !(this.location != other?.location)
    }

    /**
     * Yields shortName only when name doesn't already contain it: name "Pivovar Lucky" with
     * shortName "Lucky" gives null, while "PL" gives "PL". A null name also gives null.
     */
    fun getShortNameIfUnique(): String? {
        return shortName?.takeIf { name?.contains(it) == false }
    }

    /**
     * Builds a locale from the country code alone, so "CZ" gives CZK; a missing location or code
     * falls back to US dollars. A code that Currency does not accept throws
     * IllegalArgumentException.
     */
    fun getCurrency(): Currency {
        return location?.countryCode?.run { Currency.getInstance(Locale("", this)) }
            ?: Currency.getInstance(Locale.US)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same class, so a subclass instance never equals a BreweryEntity.
        if (javaClass != other?.javaClass) {
            return false
        }
        val c = other as BreweryEntity
        if (id != c.id) return false
        if (name != c.name) return false
        if (shortName != c.shortName) return false
        if (breweryType != c.breweryType) return false
        if (description != c.description) return false
        if (website != c.website) return false
        if (established != c.established) return false
        if (email != c.email) return false
        if (owner != c.owner) return false
        if (brewer != c.brewer) return false
        if (logoUrl != c.logoUrl) return false
        return !(location != c.location)
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals; Kotlin's hashCode on a null value gives 0.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + shortName.hashCode()
        result = 31 * result + breweryType.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + website.hashCode()
        result = 31 * result + established.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + brewer.hashCode()
        result = 31 * result + logoUrl.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    companion object {

        /**
         * location stays null, and deleted is true only when status is exactly "deleted".
         */
        fun from(model: Brewery) = BreweryEntity(
            id = model.id,
            name = model.name,
            shortName = model.shortName,
            website = model.website,
            breweryType = model.breweryType,
            description = model.description,
            established = model.established,
            email = model.email,
            owner = model.owner,
            brewer = model.brewer,
            rating = model.rating,
            count = model.count,
            logoUrl = model.logo,
            taproom = model.taproom,
            deleted = model.status == "deleted",
            nameForSearch = model.nameForSearch,
        )

    }
}
