/*
 * Each test builds TaskLambda with a different receiver and kind and checks the single behaviour
 * that pairing gives when invoked.
 */
package app.actions

import androidx.lifecycle.T_2
import androidx.lifecycle.e0_2
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import locals.ConsumerNode
import locals.LocalKey
import locals.LocalUpdateTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.node.LayoutNode
import ui.node.NodeChain

class TaskLambdaTest {
    @Test
    fun preferencesFileMustHaveItsExtension() {
        // With kind 9 the produced file becomes an okio Path, but only if its name ends in
        // preferences_pb; any other name throws.
        assertThrows(IllegalStateException::class.java) { TaskLambda(prefs.FileProducer { File("settings.json") }, 9).invoke() }
        val path = TaskLambda(prefs.FileProducer { File("settings.preferences_pb") }, 9).invoke() as okio.Path
        assertEquals("settings.preferences_pb", path.name)
    }

    @Test
    fun unverifiedPeerGivesNoCertificates() {
        val lambda = TaskLambda(object : kotlin.jvm.internal.Lambda<List<Any?>>(0), kotlin.jvm.functions.Function0<List<Any?>> {
            override fun invoke(): List<Any?> = throw SSLPeerUnverifiedException("peer")
        })
        // The lambda's SSLPeerUnverifiedException is swallowed and an empty list is returned
        // instead.
        assertEquals(emptyList<Any?>(), lambda.invoke())
    }

    @Test
    fun savedStateHandlesViewModelIsKeptInTheStore() {
        val owner = e0_2()
        val first = TaskLambda(owner, 25).invoke()
        assertTrue(first is T_2)
        // A second invocation with the same owner returns the very same instance, so the result is
        // kept for that owner.
        assertSame(first, TaskLambda(owner, 25).invoke())
    }

    @Test
    fun modifierLocalUpdatesRefreshEachConsumerOnce() {
        val key = LocalKey()
        val consumer = ConsumerNode(setOf(key))
        val tracker = LocalUpdateTracker()
        val node = LayoutNode(NodeChain(ConsumerNode(emptySet(), listOf(consumer))))
        tracker.insertedNodes.add(node)
        tracker.insertedKeys.add(key)
        tracker.removedNodes.add(consumer)
        tracker.removedKeys.add(key)
        // The consumer is reachable both through the inserted node's chain and as a removed node,
        // yet it is refreshed once, and the tracker's inserted nodes and removed keys are cleared.
        TaskLambda(tracker, 15).invoke()
        assertEquals(1, consumer.refreshes)
        assertEquals(0, tracker.insertedNodes.size + tracker.removedKeys.size)
    }
}
