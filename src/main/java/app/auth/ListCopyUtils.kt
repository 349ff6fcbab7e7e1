/*
 * Copies an AnimationVector component by component into a fresh vector of the same kind, obtained
 * through the library's `newVector`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import androidx.compose.animation.core.AnimationVector

fun AnimationVector.copy(): AnimationVector {
    val copy = newInstance()
    for (i in 0 until copy.size) {
        copy.set(i, get(i))
    }
    return copy
}

fun AnimationVector.newInstance(): AnimationVector {
    return newVector()
}
