/*
 * Single-column userFriend table, where friendId is also the primary key.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.Entity

@Entity(tableName = "userFriend", primaryKeys = ["friendId"])
data class UserFriendEntity(
    var friendId: Long
)
