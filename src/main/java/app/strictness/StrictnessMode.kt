/*
 * Three strictness levels with lowercase descriptions, plus checks for IGNORE and WARN.
 */
package app.strictness

enum class StrictnessMode(val description: String) {
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict");

    companion object

    fun isIgnore(): Boolean = this == IGNORE
    fun isWarning(): Boolean = this == WARN
}
