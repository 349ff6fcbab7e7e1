/*
 * Carries a Disconnected value for the error route and passes DestinationRoute.ERROR to the
 * BaseDestination constructor. Because it is a data class, equals and hashCode compare only
 * disconnected, and DestinationContentLambda reads disconnected.error to choose what to draw.
 */
package app.assurance.destination

import app.assurance.model.Disconnected
import com.google.crypto.tink.shaded.protobuf.ByteString
import d0.n_2
import kotlinx.coroutines.CoroutineScope

data class ErrorDestination(
    @JvmField val disconnected: Disconnected,
) : BaseDestination(DestinationRoute.ERROR) {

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
