package unnamed

import android.util.Base64

/** Base64 decoding (android.util.Base64, default flags) under the name Aes calls it. */
object Codec {
    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
