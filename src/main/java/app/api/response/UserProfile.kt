/*
 * Holds one user's profile. Username, names, nationality and photo can change after creation,
 * while id, email and login data stay fixed. Java serialization writes every field, isMyFriend
 * included, even though data-class equality leaves that field out.
 */
package app.api.response

import java.io.Serializable

data class UserProfile(
    val id: Long,
    var username: String,
    var firstName: String?,
    var lastName: String?,
    var nationality: String?,
    @Suppress("CanBeParameter")
    val email: String,
    @Suppress("CanBeParameter")
    val lastLogin: String,
    val facebookId: String?,
    val googleId: String?,
    val oldDataChecked: Boolean,
    var photoPath: String? = null
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var isMyFriend: Boolean = false

    /**
     * Alias for photoPath; both names read and write the same value.
     */
    var avatar: String?
        get() = photoPath
        set(value) {
            photoPath = value
        }

}
