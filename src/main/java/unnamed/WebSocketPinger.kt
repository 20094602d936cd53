/*
 * Runs one of two background jobs for a WebSocket manager: a single reconnect check after two
 * seconds, or a loop that sends PING every 30 seconds while connected.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay

class WebSocketPinger(private val manager: WebSocketManager, private val caseId: Int) {

    suspend fun run() {
        when(caseId) {
            0 -> {
                reconnectIfDisconnected()
            }
            else -> {
                pingLoop()
            }
        }
    }

    private suspend fun reconnectIfDisconnected() {
        delay(2000)
        val state = manager.connectionState.value
        if (!state.isConnected) {
            manager.connect()
        }
    }

    private suspend fun pingLoop() {
        val state = manager.connectionState.value
        // The loop starts only if already connected, and the first PING comes after a full wait.
        if (!state.isConnected) return
        delay(30000)  // Send PING every 30 seconds
        while (true) {
            if (manager.connectionState.value.isConnected) {
                manager.webSocket?.send("PING")
                Log.d("WebSocketManager", "Sent PING message")
            }
            // State is read again after sending, so a disconnect ends the loop before the next
            // wait.
            if (!manager.connectionState.value.isConnected) return

            delay(30000)  // Send PING every 30 seconds
        }
    }
}
