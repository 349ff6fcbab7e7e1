/*
 * Tests an infinite float animation and AnimationVector2D copying. The first test hosts a
 * composition on a Recomposer driven by a BroadcastFrameClock, so frames advance only when the
 * test sends them. It recomposes once with an unchanged target and once with a new one, checks
 * whether the animation object is kept or replaced, and then checks that disposing the composition
 * empties the transition. The second test checks that copy gives an independent vector. The
 * suppression lets the test read members that Compose hides outside its module, such as the
 * transition's animation list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

// Under Robolectric, so that coroutines start up against Android's Build class in the sandbox, whatever test runs first.
@RunWith(RobolectricTestRunner::class)
class FloatAnimationUtilsTest {
    @Test
    fun infiniteAnimationTakesNewValuesOnlyWhenTheyChange() = runBlocking {
        val clock = BroadcastFrameClock()
        withContext(clock) {
            val recomposer = Recomposer(coroutineContext)
            // The recomposer applies changes only while this loop runs; it is cancelled at the end
            // so that the enclosing scope can finish.
            val running = launch { recomposer.runRecomposeAndApplyChanges() }
            val target = mutableStateOf(1f)
            val tick = mutableStateOf(0)
            lateinit var transition: InfiniteTransition
            lateinit var state: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
            val composition = Composition(NoNodes, recomposer)
            composition.setContent {
                // Reading tick subscribes the content to it, so bumping tick forces a
                // recomposition without changing the target.
                tick.value
                transition = rememberInfiniteTransition()
                state = transition.animateFloat(target.value, infiniteRepeatable(tween(100)))
            }
            // Publishes pending state writes, lets the recomposer react, sends one frame, then
            // yields again so that recomposition and frame callbacks finish before the asserts.
            suspend fun frame() {
                Snapshot.sendApplyNotifications()
                repeat(3) { yield() }
                clock.sendFrame(0L)
                repeat(3) { yield() }
            }
            // The animation starts from 0f toward the first target, 1f.
            assertEquals(0f, state.initialValue)
            assertEquals(1f, state.targetValue)
            assertTrue(state in transition.animations)
            val first = state.animation
            tick.value = 1
            frame()
            // Recomposing with the same target must keep the same animation object.
            assertSame(first, state.animation)
            target.value = 2f
            frame()
            assertEquals(2f, state.targetValue)
            // A changed target must replace it with a new one.
            assertNotSame(first, state.animation)
            composition.dispose()
            assertTrue(transition.animations.isEmpty())
            running.cancel()
            recomposer.cancel()
        }
    }

    @Test
    fun vectorCopyIsAFreshVectorWithTheSameComponents() {
        val source = AnimationVector2D(3f, 4f)
        val copy = source.copy()
        assertNotSame(source, copy)
        assertEquals(source, copy)
        copy.set(0, 9f)
        assertEquals(3f, source.v1)
    }
}

/** A composition applier with no nodes, for compositions that only run their effects. */
internal object NoNodes : AbstractApplier<Unit>(Unit) {
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun remove(index: Int, count: Int) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun onClear() {}
}
