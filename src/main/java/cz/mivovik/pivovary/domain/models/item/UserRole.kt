/*
 * Role held by a user. Its toString shows a localized label chosen by the role code.
 */
package cz.mivovik.pivovary.domain.models.item

import cz.mivovik.pivovary.R
import app.resources.ResourcesHolder

data class UserRole(
    val id: Long? = null,
    val code: String? = null
) {
    override fun toString(): String {
        // Matching is exact and case-sensitive. Null, unknown or lowercase codes such as "brewer"
        // fall back to role_other.
        val id = when (code) {
            "BREWER" -> R.string.role_brewer
            "MANAGER" -> R.string.role_manager
            "MARKETER" -> R.string.role_marketer
            "OWNER" -> R.string.role_owner
            "SELLER" -> R.string.role_seller
            else -> R.string.role_other
        }

        return ResourcesHolder.resources.getString(id)
    }
}
