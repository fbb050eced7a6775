/*
 * Hashes a password with SHA-256 over its UTF-8 bytes followed by a salt. getEncodeBase64 appends
 * the salt to that digest and Base64-encodes the result. getSaltOfBase takes that encoded form
 * apart again by decoding it and taking its last 8 bytes as the salt.
 */
package group.flowbird.mpp.utils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * hash password with salt
 * and base64 Algorithms
 */
class HashSHA256Salt {

    /**
     * The salt must not be null, or the !! throws. Null is returned only when the UTF-8 encoding
     * is unsupported.
     */
    @Throws(NoSuchAlgorithmException::class, IOException::class)
    fun getHash(password: String, salt: ByteArray?): ByteArray? {
        val digest = MessageDigest.getInstance("SHA-256")
        var hash: ByteArray? = null
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val dataToWrite = password.toByteArray(charset("UTF-8"))
            byteArrayOutputStream.write(dataToWrite)
            byteArrayOutputStream.write(salt!!)
            val bar = byteArrayOutputStream.toByteArray()
            hash = digest.digest(bar)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return hash
    }

    /**
     * Output layout is the 32-byte SHA-256 digest followed by the raw salt bytes.
     */
    fun getEncodeBase64(password: String, salt: ByteArray): String? {
        val byteOutput = ByteArrayOutputStream()
        byteOutput.write(this.getHash(password, salt)!!)
        byteOutput.write(salt)
        return String(Base64.encodeBytesToBytes(byteOutput.toByteArray()))
    }

    fun getDecodeBase64(encodePassword: String): ByteArray? {
        return Base64.decode(encodePassword)
    }

    /**
     * Expects an 8-byte salt at the end. A 40-byte decoded value gives saltIndex 32 and copies
     * bytes 32 to 39. When decoding yields null, a new 8-byte array is returned with nothing
     * copied.
     */
    fun getSaltOfBase(encodePassword: String): ByteArray? {
        val decoded = getDecodeBase64(encodePassword)
        val saltSize = 8
        val tailleBase = if (decoded != null) decoded.size else null
        val salt = ByteArray(saltSize)
        val saltIndex = tailleBase?.minus(saltSize) // Puis les 8 derniers octets à partir du tableau.
        if (saltIndex != null) {
            System.arraycopy(decoded, saltIndex, salt, 0, decoded!!.size - saltIndex)
        }
        return salt
    }


}
