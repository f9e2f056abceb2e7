package util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES encryption of the payloads the app sends (device registration, analytics events).
 */
object AesEncryptor {

    /**
     * Encrypts text with the UTF-8 bytes of key as the AES key, using transformation (for example
     * "AES" or "AES/ECB/PKCS5Padding"); the cipher text goes out Base64-encoded on one line.
     */
    fun encrypt(key: String, text: String, transformation: String): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Hex-encoded SHA-1 of the UTF-8 bytes of text. */
    fun SHA1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
