package app.pin

import app.auth.SessionScreen
import assurance.AssuranceEnvironment
import kotlin.jvm.internal.Lambda

class PinContentLambda(
    private val sessionId: String,
    private val environment: AssuranceEnvironment,
    private val changedFlags: Int,
    private val kind: Int
) : Lambda<Unit>(2), (n0.p_2, Int) -> Unit {
    /**
     * The lowest bit of changedFlags is always set; the changed argument passed in is not used.
     */
    override fun invoke(composer: n0.p_2, changed: Int) {
        when (kind) {
            0 -> SessionScreen.SessionContent(sessionId, environment, composer, n0.d_2.C(changedFlags or 1))
            else -> SessionScreen.SessionContent(sessionId, environment, composer, n0.d_2.C(changedFlags or 1))
        }
    }
}
