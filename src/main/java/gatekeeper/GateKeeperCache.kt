/*
 * Caches gatekeepers per app id in nested concurrent maps keyed by name.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {

    val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Returns a new list copy, or null for an unknown appId.
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return cache[appId]?.let { keeperMap ->
            mutableListOf<GateKeeper>().also { keepers ->
                keepers.addAll(keeperMap.values)
            }
        }
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { map[it.name] = it }
        // Replaces the whole set; for duplicate names the last entry wins.
        cache[appId] = map
    }
}
