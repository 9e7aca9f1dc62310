package app.converters

import androidx.room.TypeConverter
import cz.mivovik.pivovary.data.service.DownloadState
import java.util.Date

/**
 * This class is required for proper mapping of data types to data columns inserted into the SQLite database.
 * Specify converting methods for storing and loading from database.
 */
class RoomTypeConverters {

    /**
     * Epoch milliseconds; null stays null.
     */
    @TypeConverter
    fun dateToMillis(date: Date?): Long? = date?.time

    @TypeConverter
    fun millisToDate(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun enumToName(value: DownloadState) = value.name

    /**
     * Renaming a constant makes valueOf throw on rows stored under the old name.
     */
    @TypeConverter
    fun nameToEnum(value: String) = DownloadState.valueOf(value)

}
