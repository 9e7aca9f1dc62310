/*
 * Maps a role item from an API list into a serializable Room row of account_role.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.api.response.ItemList
import java.io.Serializable

@Entity(tableName = "account_role")
data class AccountRoleEntity(

    @PrimaryKey
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "code") val code: String? = null

) : Serializable {

    /**
     * Equality and hashCode use only id, so two roles with the same id but different codes are
     * equal and hash alike, for example in a set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountRoleEntity) return false

        return id == other.id
    }
    override fun hashCode() = id.hashCode()

    override fun toString(): String {
        return "AccountRoleEntity(id=$id, code=$code)"
    }

    companion object {

        fun from(role: ItemList.ListItem): AccountRoleEntity {
            return AccountRoleEntity(
                id = role.id,
                code = role.code
            )
        }
    }
}
