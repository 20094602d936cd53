/*
 * Holds one AES key and converts strings to Base64 ciphertext and back. The constructor parses an
 * RSA private key supplied by the native methods, uses it to decrypt a built-in encrypted blob,
 * and keeps the result as secretKey. encrypt and decrypt each build a fresh AES/CBC/PKCS5Padding
 * cipher with that key and an identical 16-byte IV, so output from one instance decrypts in any
 * other.
 */
package cu.ticket.reminder.tools

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import unnamed.Codec

class Aes {
    /**
     * Implemented in a native library, which must be loaded before an Aes is constructed, or init
     * throws UnsatisfiedLinkError.
     */
    private external fun yeknoitpyrcneteg(): String
    private external fun yeknoitpyrcedteg(): String

    val secretKey: SecretKey

    init {
        // The AES key is stored RSA-encrypted; the RSA keys come from native code
        val byteArray: ByteArray = Codec.decode(yeknoitpyrcneteg())
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(byteArray))
        val byteArray3: ByteArray = Codec.decode(yeknoitpyrcedteg())
        val privateKey: PrivateKey =
            KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(byteArray3))
        // Plain "RSA" takes the provider's default mode and padding; the blob must match them, or
        // doFinal throws.
        val cipher: Cipher = Cipher.getInstance("RSA")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        val doFinal: ByteArray = cipher.doFinal(Codec.decode("1dmc556bzceiglo6o0l4tf8v7ip0fx1z9iwxtr95z3x7nyl8y9mkvun7am9boeeven5ngpeynasq2tbe69c5y4yf9wprka62hnbgj9yx97xqf9pr2nm281q7jzwyjmapmvr270ktm5ry4dtc8ag449jt4mjtr41k1piwh77p4gmscgqmfy9bv88905331e2ki74pci4"))
        // The decrypted bytes become the key unchanged; AES accepts only 16, 24 or 32 of them, and
        // any other length fails at cipher init.
        this.secretKey = SecretKeySpec(doFinal, 0, doFinal.size, "AES")
    }

    fun decrypt(str: String?): String? {
        val secretKeySpec = SecretKeySpec(secretKey.encoded, "AES")
        val instance: Cipher? = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Flag 0 is Base64.DEFAULT, which accepts the line breaks encrypt emits; a wrong key or
        // corrupt input makes doFinal throw BadPaddingException.
        instance!!.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(ByteArray(16)))
        return String(instance.doFinal(Base64.decode(str, 0)), StandardCharsets.UTF_8)
    }

    fun encrypt(str: String?): String {
        val secretKeySpec = SecretKeySpec(secretKey.encoded, "AES")
        val instance: Cipher? = Cipher.getInstance("AES/CBC/PKCS5Padding")
        instance!!.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(ByteArray(16)))
        // Padding rounds up to the next 16 bytes: "hello" (5 bytes) becomes 16 cipher bytes and 24
        // Base64 characters plus the newline DEFAULT appends. A null str throws at !!.
        return Base64.encodeToString(instance.doFinal(str!!.toByteArray(StandardCharsets.UTF_8)), 0)
    }
}
