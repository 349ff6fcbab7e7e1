// Stand-in for the crypto library's secret bytes copy.
package keys

object SecretKeyHelper {
    @JvmStatic
    fun copyFrom(bytes: ByteArray): ByteArray = bytes.copyOf()
}
