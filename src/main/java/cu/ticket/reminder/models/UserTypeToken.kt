package cu.ticket.reminder.models

import unnamed.vu4

/**
 * Subclass of vu4 with User as its type argument; User.type reads from it.
 */
class UserTypeToken : vu4<User>()
