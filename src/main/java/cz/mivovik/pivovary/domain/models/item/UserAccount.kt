package cz.mivovik.pivovary.domain.models.item

import java.io.Serializable

/**
 * Simple class to store user id, username, email and creation time
 */
data class UserAccount(
    val id: Int,
    val username: String,
    val email: String,
    val created: Long
) : Serializable {
    /**
     * Lists all four fields, including the email, instead of the generated data class text.
     */
    override fun toString(): String {
        return "UserTimeDate(id=$id, username=$username, email=$email, created=$created)"
    }
}
