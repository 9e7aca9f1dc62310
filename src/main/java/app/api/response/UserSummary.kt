/*
 * Holds a serializable user identity whose id and username are both null unless given.
 */
package app.api.response

import java.io.Serializable

data class UserSummary(
    val id: Long? = null,
    val username: String? = null
) : Serializable
