/*
 * Top-level functions that pass their arguments unchanged to kotlin.comparisons and return its
 * result.
 */
package app.util.ordering

public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int =
    kotlin.comparisons.compareValues(a, b)

public fun <T> compareValuesBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int =
    kotlin.comparisons.compareValuesBy(a, b, *selectors)

public fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
    kotlin.comparisons.naturalOrder()
