/*
 * 240 to 1680 inclusive in steps of 15 gives 97 slots.
 */
package app.model

/** The times offered for opening hours, in minutes since midnight: every quarter of an hour from 4:00 to 4:00 the next day. */
object TimeSlots {
    fun all() = (4 * 60..28 * 60 step 15).toList()
}
