// Twin of the first-commit app/callbacks/MultiLambda.kt (brought in by issue 12) with only its case 7,
// the navigation host's transition effect that RuleItemLambda hands on; to be dropped when issue 12's class
// is in the build.
package app.callbacks

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.dispatch2.SelectionContainer
import app.rules.model.RuleItem
import kotlin.jvm.internal.Lambda

class MultiLambda(val owner: Any?, val captured: Any?, val extra: Any?, val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        val renderState = owner as MutableState<Boolean>
        val container = extra as SelectionContainer
        val requests = captured as MutableState<Set<RuleItem>>
        if (renderState.value) {
            for (key in requests.value) container.tracker().complete(key)
            renderState.value = false
        }
        return (input as DisposableEffectScope).onDispose { requests.value.forEach { container.tracker().complete(it) } }
    }
}
