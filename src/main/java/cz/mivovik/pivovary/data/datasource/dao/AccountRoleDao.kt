/*
 * Room DAO for the account_role table. It reads every row at once as an RxJava Single and inherits
 * save, update and delete from BaseDao.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.AccountRoleEntity

@Dao
interface AccountRoleDao : BaseDao<AccountRoleEntity> {

    @Query("SELECT * FROM account_role")
    fun getAllRolesSync(): Single<List<AccountRoleEntity>>

}
