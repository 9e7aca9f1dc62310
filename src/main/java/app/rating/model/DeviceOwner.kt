/*
 * Holds a device owner's username, which may be null, as a value-compared data class.
 */
package app.rating.model

data class DeviceOwner(val username: String?)
