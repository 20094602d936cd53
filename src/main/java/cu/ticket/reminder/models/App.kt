/*
 * Release record for an app, with a Gson type token for parsing lists of them.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken

class App(
    val id: Int, private val created_at: String,
    val app_name: String,
    val version: Int, val url: String?, val description: String,
    val status: Boolean, val mandatory: Boolean, val size: Float
) {
    companion object {
        /**
         * The anonymous TypeToken subclass keeps the List<App> element type that erasure would
         * otherwise drop.
         */
        val listTypeToken = object : TypeToken<List<App>>() {}.type
    }

    override fun toString(): String {
        return "App(id=$id, created_at='$created_at', version=$version, url='$url', " +
                "description='$description', status=$status," +
                " mandatory=$mandatory, size=$size)"
    }
}
