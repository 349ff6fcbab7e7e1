/*
 * Recomposes one stored call again, choosing the callee by kind: eighteen numbered kinds from 0 to
 * 17, plus a fallback for any other value. target and param are cast to the types that kind
 * expects, so a mismatched pair only fails, with ClassCastException, when invoke runs. Kinds 10,
 * 12 and 14 differ from the rest. They read the incoming changed to decide whether to skip, and
 * they pass changedFlag on as a raw value or inside new flags instead of through
 * updateChangedFlags.
 */
package app.assurance.destination

import M5.N8_2
import M5.S6_2
import N5.O2_2
import N5.X3_2
import N5.j3_2
import U0.J_2
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.assurance.items.ItemState
import app.assurance.model.ConnectionError
import app.assurance.model.NavState
import app.auth.ErrorScreen
import app.auth.ItemView
import app.auth.NavigationScreen
import app.auth.StatusScreen
import app.auth.DialPad
import app.auth.buildDialPadRow
import app.pin.ActionEvent
import app.pin.PinScreenState
import c2.NavHostController
import f0.L_2
import f0.u_2
import g0.E_2
import g0.F_2
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambda
import l0.B_2
import l0.M_2
import l0.N_2
import n0.ComposerImpl
import runtime.updateChangedFlags
import x0.r_2

// Re-invokes one composable with the stored arguments; kind selects which one.
class ComposeWrapperLambda(
    @JvmField val target: Any?,
    @JvmField val changedFlag: Int,
    @JvmField val kind: Int,
    @JvmField val param: Any?,
) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {

    /**
     * Most kinds pass changedFlag with bit 1 set, run through updateChangedFlags, and ignore the incoming
     * changed.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // For example, in the kinds that set bit 1, a changedFlag of 6 becomes 7 before
        // updateChangedFlags sees it, and a changedFlag of 7 stays 7.
        when (kind) {
            0 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                NavigationScreen.NavigationContent(target as NavHostController?, param as NavState?, composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                // target is cast to the pin state holder and param to the action callback, and
                // both go to DialPad inside composer.compose.
                composer.compose { DialPad(target as MutableState<PinScreenState>, param as (ActionEvent) -> Unit) }
            }
            2 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                // target is the list of strings and param is the action callback for the row.
                buildDialPadRow(target as List<String>, param as (ActionEvent) -> Unit, composer, flags)
            }
            3 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                ErrorScreen.ErrorContent(target as ConnectionError, composer, flags)
            }
            4 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                val color = param as Color?
                ItemView.ItemContent(target as ItemState?, color, composer, flags)
            }
            5 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                S6_2.a(target as State<*>?, param as Color?, composer, flags)
            }
            6 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                // Kind 6 uses only the flags; target and param are never read.
                StatusScreen.StatusContent(flags, composer)
            }
            7 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                J_2.a(target as View?, param as ComposableLambda?, composer, flags)
            }
            8 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                val colors = param as B_2?
                N8_2.a(target as Modifier?, colors, composer, flags)
            }
            9 -> {
                // Kind 9 passes the flag without going through updateChangedFlags.
                val flags = changedFlag or 1
                O2_2.c(target as r_2?, param as Collection<*>?, composer, flags)
            }
            10 -> {
                // This uses the same skip rule as the other skipping kinds: changed and 0xb equal
                // to 2, while the composer reports skipping, skips the body.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The content lambda comes from target's field c.v, and it receives param,
                    // changedFlag unchanged, and 0.
                    val content = (target as g0.f_2).c.v as ComposableLambda
                    content.L(param as f0.g_2?, changedFlag, composer, 0)
                }
            }
            11 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                j3_2.b(target as u_2?, param as L_2?, composer, flags)
            }
            12 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A saveable state holder from ErrorScreen.rememberSaveableStateHolder is
                    // written into state.b before the content runs, so the content sees it during
                    // this call.
                    val stateHolder: SaveableStateHolder = ErrorScreen.rememberSaveableStateHolder(composer)
                    val state = target as E_2
                    // The content then gets flags with changedFlag shifted into bits 4 to 6 plus
                    // 8: changedFlag 2 gives 16 or 8 = 24, 15 gives 120, and 16 gives 8 because
                    // its bits fall outside the 0x70 mask.
                    state.b.setValue(stateHolder)
                    (param as ComposableLambda).n(state, composer, changedFlag shl 3 and 0x70 or 8)
                }
            }
            13 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                X3_2.a(target as k0.z_2?, param as ComposableLambda?, composer, flags)
            }
            14 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // param and changedFlag are wrapped in an F_2 of kind 3 held through v0.b_2.b,
                    // then passed with target's field i to M_2.a using the fixed flags 48.
                    M_2.a((target as N_2).i, v0.b_2.b(composer, 181426554, F_2(param as ComposableLambda?, changedFlag, 3)), composer, 48)
                }
            }
            15 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                M_2.a(target as TextStyle?, param as Function2<*, *, *>?, composer, flags)
            }
            16 -> {
                val providers = target as Array<ProvidedValue<*>>
                // The provider array is copied before the call, so the callee gets its own array
                // rather than the stored one.
                val copied = providers.copyOf()
                val flags = updateChangedFlags(changedFlag or 1)
                n0.d_2.b(copied, param as Function2<*, *, *>?, composer, flags)
            }
            17 -> {
                val flags = updateChangedFlags(changedFlag or 1)
                n0.d_2.a(target as ProvidedValue<*>?, param as ComposableLambda?, composer, flags)
            }
            else -> {
                // Unlike the other kinds, bit 1 is set after updateChangedFlags is applied.
                val flags = updateChangedFlags(changedFlag) or 1
                (target as ComposableLambda).d(param, composer, flags)
            }
        }
    }
}
