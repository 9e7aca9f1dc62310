package app.model

/** The times offered for opening hours, in minutes since midnight: every quarter of an hour up to 24:00. */
object TimeSlots {
    fun all() = (0..24 * 60 step 15).toList()
}
