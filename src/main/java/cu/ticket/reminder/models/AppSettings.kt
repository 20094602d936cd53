/*
 * Serializable settings whose defaults fill any missing field: "es" language, notifications on, a
 * 14f font size and site-based links.
 */
package cu.ticket.reminder.models

import kotlinx.serialization.Serializable

@Serializable
data class AppSettings(
    val language: String = "es",
    val notificationsEnabled: Boolean = true,
    val fontSize: Float = 14f,
    var markAsRead: Boolean = false,
    var siteUrl: String = WEB_URL,
    var appDescription: String? = null,
    var telegramUrl: String = TELEGRAM_URL,
    var privacyUrl: String = PRIVACY_LINK,
    var termsUrl: String = TERM_LINK
) {
    companion object {
        private const val WEB_URL = "https://site.example"
        private const val TELEGRAM_URL = "https://t.me/example_channel"
        /**
         * Built from WEB_URL by compile-time string templates, so changing the site constant moves
         * both links.
         */
        private const val PRIVACY_LINK = "$WEB_URL/privacy"
        private const val TERM_LINK = "$WEB_URL/terms"
    }
}
