package app.util.ordering

/**
 * Orders values in descending order with b.compareTo(a); reversed returns NaturalOrderComparator.
 */
public object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
