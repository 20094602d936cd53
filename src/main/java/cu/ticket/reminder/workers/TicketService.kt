/*
 * Holds one OkHttpClient and one Gson for every call the workers make to the ticket service. Each
 * call is synchronous (execute), so callers must be off the main thread, as the workers'
 * Dispatchers.IO blocks are. Authorised calls send the token stored on the User as a Bearer
 * header, so login or refreshSession must have stored one first. Results are written back to Room:
 * users from login and refreshSession, tickets from fetchTickets and alarms from checkAlarms.
 */
package cu.ticket.reminder.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import cu.ticket.reminder.R
import cu.ticket.reminder.database.AppDatabase
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.Ticket
import cu.ticket.reminder.models.Turno
import cu.ticket.reminder.models.User
import cu.ticket.reminder.models.UserData
import cu.ticket.reminder.models.Profile
import cu.ticket.reminder.models.Avatar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.TicketInsertAdapter
import unnamed.DatabaseConnection

/**
 * The workers' calls to the ticket service (base URL from the setting `ticket.service.url`) and the
 * alarm check they share: a session refresh per account, its tickets stored, each enabled alarm's
 * threshold compared with the queue position of its waiting room.
 */
internal object TicketService {
    private val client = OkHttpClient()
    private val gson = Gson()

    /**
     * Read on every access, so a change to the system property takes effect on the next call.
     */
    private val baseUrl: String
        get() = System.getProperty("ticket.service.url", "http://127.0.0.1:1")

    /**
     * Signs the account in (POST <url>/ticket/login with its email and password): on success its tokens
     * and profile are stored on it in Room; on refusal the user comes back with status false and the
     * service's message.
     */
    fun login(context: Context, user: User): User {
        val body = JsonObject().apply { addProperty("email", user.email); addProperty("password", user.password) }.toString()
        val request = Request.Builder().url("$baseUrl/ticket/login").post(body.toRequestBody("application/json".toMediaType())).build()
        // use closes the response. A refused login still parses the body for error_description,
        // and a missing field leaves statusMsg null. The early return skips the profile fetch and
        // the save, so a refused user is not written to Room.
        client.newCall(request).execute().use { response ->
            val answer = gson.fromJson(response.body!!.string(), JsonObject::class.java)
            if (!response.isSuccessful) {
                user.status = false
                user.statusMsg = answer.get("error_description")?.asString
                return user
            }
            user.userData = UserData(answer.get("access_token").asString, answer.get("refresh_token").asString,
                answer.get("scope").asString, answer.get("id_token").asString, answer.get("token_type").asString, answer.get("expires_in").asLong)
        }
        // These use the access token just stored. Either value becomes null when its call is not
        // successful.
        user.profile = get(user, "profile", Profile.type)
        user.avatar = get(user, "avatar", Avatar.type)
        user.status = true
        user.statusMsg = null
        val dao = AppDatabase.getInstance(context).userDao()
        // The user is written inside a transaction here, unlike in refreshSession.
        dao.db.runInTransaction { TicketInsertAdapter(1, dao).insert(DatabaseConnection(dao.db.openHelper.writableDatabase), user) }
        return user
    }

    private fun <T> get(user: User, route: String, type: java.lang.reflect.Type): T? {
        val request = Request.Builder().url("$baseUrl/ticket/$route")
            .header("Authorization", "Bearer " + user.userData?.getAccess_token()).build()
        // Returns null on a non-2xx status instead of throwing. The body is read only once.
        return client.newCall(request).execute().use { response ->
            if (response.isSuccessful) gson.fromJson<T>(response.body!!.string(), type) else null
        }
    }

    /** Refreshes the account's tokens; an account whose session is refused is stored as inactive. */
    fun refreshSession(context: Context, user: User): Boolean {
        // With no stored refresh token it returns false without a request and without writing to
        // Room.
        val refreshToken = user.userData?.getRefresh_token() ?: return false
        val body = JsonObject().apply { addProperty("refresh_token", refreshToken) }.toString()
        val request = Request.Builder().url("$baseUrl/ticket/refresh").post(body.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).execute().use { response ->
            val answer = gson.fromJson(response.body!!.string(), JsonObject::class.java)
            if (response.isSuccessful) {
                // userData was shown to be non-null by the refresh-token lookup above.
                user.userData!!.setAccess_token(answer.get("access_token").asString)
                user.userData!!.setRefresh_token(answer.get("refresh_token").asString)
                user.status = true
                user.statusMsg = null
            } else {
                user.status = false
                user.statusMsg = answer.get("error_description")?.asString
            }
        }
        // The user is stored in both branches, so a refused refresh persists status false and the
        // service's message.
        val dao = AppDatabase.getInstance(context).userDao()
        TicketInsertAdapter(1, dao).insert(DatabaseConnection(dao.db.openHelper.writableDatabase), user)
        return user.status
    }

    /** The account's tickets, stored in Room. */
    fun fetchTickets(context: Context, user: User): List<Ticket> {
        val request = Request.Builder().url("$baseUrl/ticket/tickets")
            .header("Authorization", "Bearer " + user.userData?.getAccess_token()).build()
        val tickets: List<Ticket> = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return emptyList()
            gson.fromJson(response.body!!.string(), object : TypeToken<List<Ticket>>() {}.type)
        }
        AppDatabase.getInstance(context).ticketDao().insertAll(tickets)
        return tickets
    }

    /** The account's reservations (first page). */
    fun fetchReservations(user: User): List<JsonObject> {
        val request = Request.Builder().url("$baseUrl/ticket/reservations")
            .header("Authorization", "Bearer " + user.userData?.getAccess_token()).build()
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return emptyList()
            // Only the "data" array of the answer is read, and each element is taken as a JSON
            // object.
            gson.fromJson(response.body!!.string(), JsonObject::class.java).getAsJsonArray("data").map { it.asJsonObject }
        }
    }

    /** Notifies each alarm whose waiting room's position reached its threshold; stamps the check time. */
    fun checkAlarms(context: Context, user: User, alarms: List<Alarm>): List<Alarm> {
        val reached = ArrayList<Alarm>()
        for (alarm in alarms) {
            val request = Request.Builder().url("$baseUrl/ticket/waitrooms/${alarm.id_sala_espera}/positions")
                .header("Authorization", "Bearer " + user.userData?.getAccess_token()).build()
            val turnos: List<Turno> = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) null else gson.fromJson<List<Turno>>(response.body!!.string(), Turno.type)
            } ?: continue
            // The lowest posicion counts. For example, positions 7, 3 and 12 give 3: an umbral_min
            // of 5 notifies, while 2 only stamps the time. An empty list skips the alarm.
            val position = turnos.minOfOrNull { it.posicion } ?: continue
            alarm.last_update = System.currentTimeMillis()
            if (position <= alarm.umbral_min) {
                reached.add(alarm)
                // Using the waiting-room id as the notification id makes a repeat for the same
                // room replace the earlier notice.
                notify(context, alarm.id_sala_espera, alarm.localDenominacion, "${alarm.servicioDenominacion}: posición $position (${alarm.client})")
            }
        }
        // Every input alarm is saved, including skipped ones, so the new last_update stamps are
        // kept.
        AppDatabase.getInstance(context).alarmDao().insertAll(alarms)
        return reached
    }

    fun notify(context: Context, id: Int, title: String, text: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating the channel again with the same id does not add a second one, so this may run
        // before every notification.
        manager.createNotificationChannel(NotificationChannel("Ticket Service", "Ticket Static Service", NotificationManager.IMPORTANCE_HIGH))
        manager.notify(id, NotificationCompat.Builder(context, "Ticket Service").setSmallIcon(R.drawable.ic_alerta)
            .setContentTitle(title).setContentText(text).setAutoCancel(true).build())
    }
}
