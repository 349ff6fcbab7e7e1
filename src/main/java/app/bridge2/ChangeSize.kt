/*
 * Holds an alignment, a size function, an animation spec and a clip flag as one value. hashCode
 * folds the four field hashes in declaration order, multiplying by 31 at each step.
 */
package app.bridge2

import androidx.compose.animation.core.AnimationSpec
import kotlin.jvm.functions.Function1
import androidx.compose.ui.Alignment

data class ChangeSize(
    val alignment: Alignment,
    val size: Function1<Any?, Any?>,
    val animationSpec: AnimationSpec<*>,
    val clip: Boolean
) {
    // The clip flag contributes 1 or 0 to the hash
    override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = result * 31 + size.hashCode()
        result = result * 31 + animationSpec.hashCode()
        return result * 31 + if (clip) 1 else 0
    }
}
