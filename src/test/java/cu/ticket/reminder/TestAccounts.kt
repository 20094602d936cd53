/*
 * Puts a signed-in account into the app database for tests. It posts the login to the
 * StandInServer and reads the access and refresh tokens from the JSON reply. It then writes a User
 * row carrying them through TicketInsertAdapter on the Room database's writable connection. The
 * OkHttp call is synchronous and blocks until the server answers.
 */
package cu.ticket.reminder

import com.google.gson.Gson
import com.google.gson.JsonObject
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.User
import cu.ticket.reminder.models.UserData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import unnamed.DatabaseConnection
import unnamed.TicketInsertAdapter

/** Stores ana@example.com, signed in on the stand-in ticket service, as the login dialog would (off the main thread). */
fun storeSignedInAccount(server: StandInServer) {
    val login = OkHttpClient().newCall(Request.Builder().url(server.url() + "/ticket/login")
        .post("""{"email":"ana@example.com","password":"secreta1"}""".toRequestBody("application/json".toMediaType())).build()).execute()
    // body!! and the asString lookups below fail at once if the reply has no body or lacks either
    // token.
    val tokens = Gson().fromJson(login.body!!.string(), JsonObject::class.java)
    val userData = UserData(tokens["access_token"].asString, tokens["refresh_token"].asString, id_token = "", expires_in = 3600)
    val database = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    TicketInsertAdapter(1, database.userDao()).insert(DatabaseConnection(database.openHelper.writableDatabase),
        User("ana@example.com", "secreta1", userData, null, null))
}
