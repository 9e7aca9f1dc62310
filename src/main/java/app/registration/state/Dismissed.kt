/*
 * A singleton AuthState subtype with no data, shared as one instance.
 */
package app.registration.state

object Dismissed: AuthState()
