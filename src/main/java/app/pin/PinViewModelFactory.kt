/*
 * Creates the ViewModel chosen at construction. The session-id constructor sets kind 0 and yields
 * PinViewModel, and the AssuranceStateManager constructor sets kind 1 and yields
 * QuickConnectViewModel, both with the stored environment. The KClass overload delegates to the
 * Class overload, which casts source back to the type its kind implies.
 */
package app.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import assurance.AssuranceEnvironment
import assurance.AssuranceStateManager
import quickconnect.QuickConnectViewModel
import kotlin.reflect.KClass

class PinViewModelFactory private constructor(
    private val kind: Int,
    private val source: Any,
    private val environment: AssuranceEnvironment
) : ViewModelProvider.Factory {
    constructor(sessionId: String, environment: AssuranceEnvironment) : this(
        kind = 0,
        source = sessionId,
        environment = environment
    )

    constructor(assuranceStateManager: AssuranceStateManager, environment: AssuranceEnvironment) : this(
        kind = 1,
        source = assuranceStateManager,
        environment = environment
    )

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = create(modelClass.java)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> {
                // isAssignableFrom accepts PinViewModel or any of its supertypes, such as
                // ViewModel; any other class throws IllegalArgumentException.
                if (modelClass.isAssignableFrom(PinViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return PinViewModel(source as String, environment) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            else -> {
                // Any kind other than 0 takes this check against QuickConnectViewModel.
                if (modelClass.isAssignableFrom(QuickConnectViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return QuickConnectViewModel(source as AssuranceStateManager, environment) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }
    }
}
