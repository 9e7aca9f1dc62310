/*
 * Routes contains and remove on a mutable set of map entries to abstract hooks that subclasses
 * implement over their own entry storage.
 */
package app.collections

internal abstract class MapEntrySet<E:Map.Entry<K,V>,K,V>:AbstractMutableSet<E>() {
    final override fun remove(element:E):Boolean {
        return removeMapEntry(element)
    }
    final override fun contains(element:E):Boolean {
        return containsEntry(element)
    }
    fun containsEntry(element:E):Boolean {
        return containsMapEntry(element)
    }
    abstract fun removeMapEntry(element:Map.Entry<*,*>):Boolean
    abstract fun containsMapEntry(element:Map.Entry<K,V>):Boolean
}
