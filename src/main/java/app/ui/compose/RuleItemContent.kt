package app.ui.compose

import androidx.compose.runtime.Composer
import app.rules.model.RuleItem
import kotlin.jvm.internal.Lambda

/** Composable content picked by [kind]; kind 4 shows a back-stack entry's destination content. */
class RuleItemContent(private val value: Any?, private val kind: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val entry = value as RuleItem
        entry.content(entry, composer, 0)
    }
}
