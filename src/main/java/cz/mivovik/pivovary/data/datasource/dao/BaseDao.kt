/*
 * Generic write operations shared by the entity DAOs. Both inserts replace any existing row that
 * has a clashing key instead of failing.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<in T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entity: T)

    /**
     * Returns one row id per entity, in the order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entity: List<T>): List<Long>

    @Update
    fun update(entity: T)

    @Delete
    fun delete(entity: T)

}
