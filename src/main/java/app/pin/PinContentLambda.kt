/*
 * Two-argument content function that renders SessionScreen.SessionContent with the stored session
 * id and environment; both kind values make the same call, passing updateChangedFlags(changedFlags
 * or 1) rather than the changed argument.
 */
package app.pin

import runtime.updateChangedFlags
import app.auth.SessionScreen
import assurance.AssuranceEnvironment
import kotlin.jvm.internal.Lambda

class PinContentLambda(
    private val sessionId: String,
    private val environment: AssuranceEnvironment,
    private val changedFlags: Int,
    private val kind: Int
) : Lambda<Unit>(2), (runtime.Composer, Int) -> Unit {
    override fun invoke(composer: runtime.Composer, changed: Int) {
        when (kind) {
            0 -> SessionScreen.SessionContent(sessionId, environment, composer, updateChangedFlags(changedFlags or 1))
            else -> SessionScreen.SessionContent(sessionId, environment, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
