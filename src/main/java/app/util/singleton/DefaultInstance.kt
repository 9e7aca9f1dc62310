package app.util.singleton

/**
 * Empty singleton object.
 */
object DefaultInstance
