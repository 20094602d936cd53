/*
 * Notification data model, with string type tags in the companion and a Gson Type for parsing JSON
 * arrays of notifications; type defaults to the alert tag.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken

/**
 * date, isRead and isHide are var, so a stored instance can be marked read or hidden in place;
 * other fields stay fixed.
 */
data class Notification(
	val id: String ,
	val title: String,
	val content: String,
	val email: String? = null,
	val additionalData: String? = null,
	val image: String? = null,
	val lottieUrl: String? = null,
	val lottieBigImageUrl: String? = null,
	val externalLink: String? = null,
	var date: String,
	var isRead: Boolean = false,
	var  isHide: Boolean=false,
	val type: String = alertNotification,
	
	) {

	override fun toString(): String =
		"Notification(id='$id', title='$title', content='$content', email=$email, additionalData=$additionalData, image=$image, lottieUrl=$lottieUrl, lottieBigImageUrl=$lottieBigImageUrl, externalLink=$externalLink, date='$date', isRead=$isRead, isHide=$isHide, type='$type')"

	companion object {
		const val alertNotification = "ALERTA"
		const val noticeNotification = "NOTICIA"
		const val ticketNotification = "INFO"
		const val realTicketNotification = "TICKET"

		/**
		 * The anonymous TypeToken subclass keeps the List<Notification> element type, which
		 * erasure would otherwise drop, so Gson can build Notification objects.
		 */
		@JvmField
		val typeToken = object : TypeToken<List<Notification>>() {}.type
	}

}
