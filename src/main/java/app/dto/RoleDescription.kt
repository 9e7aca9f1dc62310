/*
 * Pairs a role with its description; toString returns the role alone.
 */
package app.dto

class RoleDescription {
    var role: String = ""
    var description: String = ""

    override fun toString(): String {
        return role
    }
}
