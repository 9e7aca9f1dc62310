/*
 * A singleton UiState subtype with no data, shared as one instance.
 */
package app.registration.state

object Loading: UiState()
