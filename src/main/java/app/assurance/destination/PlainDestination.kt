package app.assurance.destination

import com.google.crypto.tink.shaded.protobuf.ByteString
import d0.n_2
import kotlinx.coroutines.CoroutineScope

/**
 * Destination for a route that holds no payload: the status and unknown routes.
 */
class PlainDestination(
    @JvmField val route: DestinationRoute,
) : BaseDestination(route) {

    // Members of the shared base type that a destination does not provide.
    override fun addRipple(interaction: n_2?, scope: CoroutineScope?) {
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
