/*
 * A singleton Result subtype with no data, shared as one instance.
 */
package app.registration.state

object Cancelled: Result()
