// Stand-in for the biometric library's crypto object helper: a cipher over a fresh AES key (no key store
// on this host).
package app.auth

import javax.crypto.Cipher
import javax.crypto.KeyGenerator

object BiometricUtils {
    @JvmStatic
    fun createCryptoObject(): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey())
        return cipher
    }
}
