/*
 * Carries a QuickConnect for the quick-connect route and passes DestinationRoute.QUICK_CONNECT to
 * the BaseDestination constructor. DestinationContentLambda reads quickConnect.value for the
 * screen, and the hash uses the same field.
 */
package app.assurance.destination

import app.assurance.model.QuickConnect
import com.google.crypto.tink.shaded.protobuf.ByteString
import d0.n_2
import kotlinx.coroutines.CoroutineScope

data class QuickConnectDestination(
    @JvmField val quickConnect: QuickConnect,
) : BaseDestination(DestinationRoute.QUICK_CONNECT) {

    /**
     * The hash comes only from quickConnect.value, while the generated equals still compares whole
     * quickConnect objects. Equal destinations therefore hash alike as long as equal QuickConnect
     * objects share value.
     */
    override fun hashCode(): Int {
        return quickConnect.value.hashCode()
    }

    // Members of the shared base type that a destination does not provide.
    override fun addRipple(interaction: n_2?, scope: CoroutineScope?) {
        // Every inherited abstract member throws AbstractMethodError when called, so only the
        // members implemented in BaseDestination can run on this type.
        throw AbstractMethodError()
    }

    override fun createValue(key: Any?): Any? = throw AbstractMethodError()

    override fun createKey(format: com.google.crypto.tink.shaded.protobuf.a_2?): com.google.crypto.tink.shaded.protobuf.a_2? =
        throw AbstractMethodError()

    override fun reset() {
        throw AbstractMethodError()
    }

    override fun onPointerEvent(event: O0.g_2?, pass: O0.h_2?, bounds: Long) {
        throw AbstractMethodError()
    }

    override fun parseKeyFormat(bytes: ByteString?): com.google.crypto.tink.shaded.protobuf.a_2? =
        throw AbstractMethodError()

    override fun removeRipple(interaction: n_2?) {
        throw AbstractMethodError()
    }

    override fun validateKeyFormat(format: com.google.crypto.tink.shaded.protobuf.a_2?) {
        throw AbstractMethodError()
    }
}
