/*
 * Holds a user's credentials, optional token, profile and avatar data and status; type returns
 * User's reflected Type, and toString returns only the email.
 */
package cu.ticket.reminder.models

import java.lang.reflect.Type

data class User(
    var email: String,
    var password: String,
    var userData: UserData?,
    var profile: Profile?,
    var avatar: Avatar?,
    var status: Boolean = true,
    var statusMsg: String? = null
) {

    val type: Type
        get() = UserTypeToken().type

    override fun toString(): String = email
}
