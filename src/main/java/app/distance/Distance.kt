/*
 * Entries are declared in ascending order, so ordinal order matches increasing value.
 */
package app.distance

/** The reviews feed's distance filter in kilometres or miles (by the unit system); Unlimited (0) sets no limit. */
enum class Distance(val value: Int) {
    Unlimited(0), Five(5), Ten(10), TwentyFive(25), Fifty(50), Hundred(100)
}
