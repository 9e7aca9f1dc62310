/*
 * An open base class with no members, extended by Initial, Loading and Ready.
 */
package app.registration.state

open class UiState
