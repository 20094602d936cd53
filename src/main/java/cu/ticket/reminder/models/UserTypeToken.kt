package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken with User as its type argument; User.type reads from it.
 */
class UserTypeToken : TypeToken<User>()
