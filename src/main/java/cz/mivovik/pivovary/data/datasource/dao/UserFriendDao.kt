/*
 * Counts userFriend rows whose friendId equals a given user id, giving zero when none match, and
 * empties the table.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.UserFriendEntity

@Dao
interface UserFriendDao : BaseDao<UserFriendEntity> {

    @Query("SELECT COUNT(friendId) FROM userFriend WHERE friendId = :userId LIMIT 1")
    fun count(userId: Long): Single<Long>

    @Query("DELETE FROM userFriend")
    fun deleteAll()
}
