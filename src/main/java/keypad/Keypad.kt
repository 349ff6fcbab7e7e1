package keypad

import androidx.compose.runtime.Composable
import runtime.updateChangedFlags
import app.auth.buildDeleteKey
import app.pin.ActionEvent
import app.pin.ClearAction
import app.pin.DigitAction
import app.ui.compose.LabelComposable
import runtime.Composer

/** The bottom row's clicks: kind 0 is the "0" key, kind 1 the delete key. */
class SymbolClick(private val kind: Int, private val onClick: (ActionEvent) -> Unit) : () -> Unit {
    override fun invoke() = onClick(if (kind == 0) DigitAction("0") else ClearAction)
}

object LeftKeyClick {
    @JvmField val instance: () -> Unit = {}
}

object SymbolKeys {
    val leftContent: @Composable () -> Unit = { LabelComposable(0)() }
    val centerContent: @Composable () -> Unit = { LabelComposable(1)() }
}

/** Recomposes the bottom row with the flags and click handler it was first composed with. */
class SymbolRowRestart(private val changed: Int, private val kind: Int, private val onClick: (ActionEvent) -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) = buildDeleteKey(onClick, composer, updateChangedFlags(changed or 1))
}
