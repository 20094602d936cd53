/*
 * Checks that MyApp's onCreate runs to its end: the context holder, the SupabaseModule client, the
 * zone rules and the app scope are all present once the application exists.
 */
package cu.ticket.reminder.start

import stubs.host.StartSettings
import org.robolectric.RuntimeEnvironment
import cu.ticket.reminder.MyApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.threeten.bp.ZoneId
import unnamed.ContextHolder
import unnamed.SupabaseModule

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class MyAppStartTest {

    @Test
    fun onCreateRunsWhole() {
        val server = StartSettings.start()
        try {
            // With LazyApplication on, getApplication() creates MyApp here, after the server is
            // up, so onCreate runs against it.
            val app = RuntimeEnvironment.getApplication() as MyApp

            assertNotNull(ContextHolder.instance!!.appContext)
            assertTrue(SupabaseModule.initialized)
            assertNotNull(SupabaseModule.client)
            // The zone rules come from the installed initializer
            assertNotNull(ZoneId.of("America/Havana").rules)
            assertNotNull(app.appScope)
        } finally {
            server.stop()
        }
    }
}
