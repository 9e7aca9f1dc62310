/*
 * Reads and clears the userdata table of the SQLite database named db. loadUserData runs on the
 * calling thread and hands its callback either the full list of rows or null if an SQL error
 * occurs.
 */
package app.core

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class UserDataDatabase(applicationContext: Context) :
    SQLiteOpenHelper(applicationContext,
        DATABASE_NAME, null, DATABASE_VERSION) {
    override fun onCreate(db: SQLiteDatabase?) {}
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    fun clearUserData() {
        try {
            // SQL errors are swallowed here, so a failed delete leaves the table unchanged and the
            // caller gets no signal.
            this.getWritableDatabase().execSQL("delete from userdata")
        } catch (e: SQLException) {
        }
    }

    fun loadUserData(callback: (List<RatingItem>?) -> Unit) {
        try {
            val cursor = this.getWritableDatabase().rawQuery("select * from userdata", null)

            val items= ArrayList<RatingItem>()

            while (cursor.moveToNext()) {
                // Each row maps pivovary_id to ratingId, visited to pending and tasted to deleted;
                // a column value above zero counts as true.
                items.add(RatingItem().apply {
                    ratingId = cursor.getLong(cursor.getColumnIndex("pivovary_id"))
                    pending = cursor.getInt(cursor.getColumnIndex("visited")) > 0
                    deleted = cursor.getInt(cursor.getColumnIndex("tasted")) > 0
                })
            }
            cursor.close()

            callback.invoke(items)
        } catch (e: SQLException) {
            // Only an SQLException leads to null; a partly built list is never delivered.
            callback.invoke(null)
        }
    }

    companion object {
        private const val DATABASE_VERSION = 23
        private const val DATABASE_NAME = "db"
    }
}
