package app.registration.state

/**
 * Open, not sealed, like Result and UiState.
 */
open class AuthState
