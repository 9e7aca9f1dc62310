/*
 * Pairs a name with a boolean value for GateKeeperCache.
 */
package gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
