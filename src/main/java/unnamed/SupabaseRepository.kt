/*
 * Reads, upserts and deletes rows in the alarms, tickets, user_data and user_preferences tables
 * through a shared SupabaseClient. SupabaseProvider takes the client from SupabaseModule and
 * throws an IllegalStateException if SupabaseModule.initialize has not run, so that call must come
 * first. Reads and deletes are filtered by user_id equal to the signed-in user's id. With nobody
 * signed in, reads return an empty list or null and deletes return without a request. Upserts send
 * their data unchanged and skip empty lists.
 */
package unnamed

import cu.ticket.reminder.supabase.model.SyncAlarm as Alarm
import cu.ticket.reminder.supabase.model.SyncPreferences as UserPreferences
import cu.ticket.reminder.supabase.model.SyncTicket as Ticket
import cu.ticket.reminder.supabase.model.SyncUserData as UserData
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from

object SupabaseProvider {
    /**
     * The getter reads SupabaseModule.client on every access, so it works as soon as
     * initialization has happened, even if that was after this object was first touched.
     */
    val client: SupabaseClient
        get() = SupabaseModule.client
            ?: error("SupabaseClient not initialized. Call SupabaseModule.initialize(context) first.")

    // Returns the id of the signed-in user, or null when nobody is signed in
    fun getAccessToken(): String? {
        // Throws here rather than returning null, so an uninitialized client fails loudly while a
        // null result means only that nobody is signed in.
        val currentClient = SupabaseModule.client
            ?: error("SupabaseClient not initialized. Call SupabaseModule.initialize(context) first.")
        return currentClient.auth.currentUserOrNull()?.id
    }
}

class SupabaseRepository {

    /**
     * Selects rows whose user_id matches the signed-in id and decodes each one into an Alarm.
     * fetchTickets and fetchUserData follow the same steps on their own tables.
     */
    suspend fun fetchAlarms(): List<Alarm> {
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return emptyList()
        }
        val response = SupabaseProvider.client
            .from("alarms")
            .select {
                filter {
                    eq("user_id", token)
                }
            }
        return response.decodeList<Alarm>()
    }

    suspend fun fetchTickets(): List<Ticket> {
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return emptyList()
        }
        val response = SupabaseProvider.client
            .from("tickets")
            .select {
                filter {
                    eq("user_id", token)
                }
            }
        return response.decodeList<Ticket>()
    }

    suspend fun fetchUserData(): List<UserData> {
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return emptyList()
        }
        val response = SupabaseProvider.client
            .from("user_data")
            .select{
                filter {
                    eq("user_id", token)
                }
            }
        return response.decodeList<UserData>()

    }

    // Deletes the signed-in user's tickets for the given waiting room
    suspend fun fetchTicketsByRoom(roomId: Int) {
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return
        }
        SupabaseProvider.client
            .from("tickets")
            .delete {
                filter {
                    // The two eq conditions are combined with AND. For room 5, only rows with
                    // id_sala_espera 5 and the caller's user_id are removed, and other users' rows
                    // in that room stay.
                    eq("id_sala_espera", roomId)
                    eq("user_id", token)
                }
            }
    }
    // Deletes the signed-in user's alarms for the given waiting room
    suspend fun fetchAlarmsByRoom(roomId: Int) {
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return
        }
        SupabaseProvider.client
            .from("alarms")
            .delete {
                filter {
                    eq("id_sala_espera", roomId)
                    eq("user_id", token)
                }
            }
    }
    /**
     * Returns null both when nobody is signed in and when the user has no preferences row.
     */
    suspend fun fetchUserPreferences():UserPreferences?{
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return null
        }
        val response = SupabaseProvider.client
            .from("user_preferences")
            .select{
                filter {
                    eq("user_id", token)
                }
                // At most one row is requested, and firstOrNull turns an empty result into null.
                limit(count = 1)
            }
        return response.decodeAs<List<UserPreferences>>().firstOrNull()
    }
    /**
     * Unlike the reads, this does no sign-in check. The object is sent as given, so a row with the
     * same key is updated and otherwise a new row is inserted.
     */
    suspend fun upsertUserPreference(data: UserPreferences) {
        val response = SupabaseProvider.client
            .from("user_preferences")
            .upsert(data)
    }
    suspend fun upsertUserData(data: ArrayList<UserData>) {
        // An empty list returns before any request is made. upsertTickets and upsertAlarms do the
        // same.
        if (data.isEmpty()) {
            return
        }
        val response = SupabaseProvider.client
            .from("user_data")
            .upsert(data)
    }
    suspend fun upsertTickets(data: ArrayList<Ticket>) {
        if (data.isEmpty()) {
            return
        }
        val response = SupabaseProvider.client
            .from("tickets")
            .upsert(data)
    }
    suspend fun upsertAlarms(alarms: ArrayList<Alarm>) {
        if (alarms.isEmpty()) {
            return
        }
        val response = SupabaseProvider.client
            .from("alarms")
            .upsert(alarms)
    }

    // Deletes the signed-in user's data rows with the given email
    suspend fun fetchUserDataByEmail(email: String){
        val token = SupabaseProvider.getAccessToken()
        if (token == null) {
            return
        }
        val response = SupabaseProvider.client
            .from("user_data")
            .delete{
                // Both conditions must hold, so a matching email under another user_id is not
                // deleted.
                filter {
                    eq("user_id", token)
                    eq("email", email)
                }
            }
    }
}
