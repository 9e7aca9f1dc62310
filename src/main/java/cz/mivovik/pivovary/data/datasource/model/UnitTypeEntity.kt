/*
 * Room entity for the unit_type table. The companion's from copies an API UnitType into it field
 * for field, and toString picks the label to show.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.api.response.UnitType
import java.io.Serializable

@Entity(tableName = "unit_type")
data class UnitTypeEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,

    @ColumnInfo(name = "code")
    val code: String,

    @ColumnInfo(name = "name")
    val name: String? = null,

    @ColumnInfo(name = "short_name")
    val shortName: String? = null
) : Serializable {

     override fun toString(): String {
         // Falls back from name to shortName to code, so a row with name null and shortName "kg"
         // shows "kg"; code is non-null, so a label always exists.
         return name ?: shortName ?: code
     }
     
    companion object {
        fun from(unitTypeResponse: UnitType): UnitTypeEntity {
            return UnitTypeEntity(
                id = unitTypeResponse.id,
                code = unitTypeResponse.code,
                name = unitTypeResponse.name,
                shortName = unitTypeResponse.shortName
            )
        }
    }
}
