package app.reflect.names

import app.di.KoinHolder
import kotlin.reflect.KClass

/**
 *  Name caches for Kotlin classes
 */
private val nameCache = KoinHolder.instance.newClassNameMap()

/**
 * Get cached name
 */
internal fun KClass<*>.cachedName(): String =
    nameCache[this] ?: computeName()

/**
 * Compute name and cache it
 */
internal fun KClass<*>.computeName(): String {
    // Every miss recomputes the name and overwrites the entry, so concurrent misses may compute
    // the same name more than once.
    return KoinHolder.instance.className(this).also {
        nameCache[this] = it
    }
}
