/*
 * Adds composable extensions to `InfiniteTransition` that make one animation state, keep its start
 * and target in step with new arguments, and register it with the transition while it stays
 * composed. The file-level suppression lets this code reach the state's constructor and the
 * transition's add, remove and update members. `animateFloat` fixes the start value, converter and
 * label, then delegates to `animateValue`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

/**
 * The animation always starts from 0f, so a target of 360f with a repeating spec runs from 0 to
 * 360.
 */
@Composable
fun InfiniteTransition.animateFloat(
    targetValue: Float,
    animationSpec: InfiniteRepeatableSpec<Float>,
): InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D> {
    return animateValue(
        initialValue = 0f,
        targetValue = targetValue,
        typeConverter = Float.VectorConverter,
        animationSpec = animationSpec,
        label = "FloatAnimation",
    )
}

@Composable
fun <T, V : AnimationVector> InfiniteTransition.animateValue(
    initialValue: T,
    targetValue: T,
    typeConverter: TwoWayConverter<T, V>,
    animationSpec: InfiniteRepeatableSpec<T>,
    label: String,
): InfiniteTransition.TransitionAnimationState<T, V> {
    // Created once; later argument changes reach it through updateValues after a successful
    // composition, so the state is updated in place rather than replaced.
    val animationState = remember {
        this@animateValue.TransitionAnimationState(initialValue, targetValue, typeConverter, animationSpec, label)
    }

    // This runs after each successful composition. A new `animationSpec` is passed on only when
    // the start or target value has also changed.
    SideEffect {
        if (initialValue != animationState.initialValue || targetValue != animationState.targetValue) {
            animationState.updateValues(initialValue, targetValue, animationSpec)
        }
    }
    // The key is the remembered state and never changes, so the state is added once on entering
    // composition and removed only when leaving it.
    DisposableEffect(animationState) {
        addAnimation(animationState)
        onDispose {
            removeAnimation(animationState)
        }
    }
    return animationState
}
