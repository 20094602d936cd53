/*
 * Checks that Gson, reading through Error.type, maps the error_description key onto
 * errorDescription. It also checks that detail stays null when the JSON has no such key.
 */
package cu.ticket.reminder.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelJsonTest {

    @Test
    fun errorReadThroughItsTypeTokenMapsSerializedNames() {
        val json = """{"error":"invalid_grant","error_description":"Bad credentials","code":"401"}"""

        val error: cu.apkuba.sdk.license.models.Error =
            Gson().fromJson(json, cu.apkuba.sdk.license.models.Error.type)

        assertEquals("invalid_grant", error.error)
        assertEquals("Bad credentials", error.errorDescription)
        assertEquals("401", error.code)
        assertEquals(null, error.detail)
    }
}
