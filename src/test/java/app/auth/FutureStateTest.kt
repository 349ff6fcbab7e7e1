/*
 * Runs the same compare-and-set checks against each AtomicHelper implementation and against
 * UnsafeCasLoop, using SyncTarget as the future whose value, listener and waiter fields they
 * update. Each update must succeed only when the field holds the expected object, and each swap
 * must return what was there before.
 */
package app.auth

import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import sun.misc.Unsafe

class FutureStateTest {
    private fun transitions(helper: AtomicHelper) {
        val future = SyncTarget()
        val value = String(charArrayOf('v'))
        assertTrue(helper.casValue(future, null, value))
        // A new String with the same text is a different object, so this fails: the comparison
        // goes by identity.
        assertFalse(helper.casValue(future, String(charArrayOf('v')), "other"))
        assertSame(value, future.value)

        val listener = ListenerNode(Runnable {}, Runnable::run)
        // Fails because the field still holds null, not this fresh node.
        assertFalse(helper.casListeners(future, ListenerNode(), listener))
        assertTrue(helper.casListeners(future, null, listener))
        assertSame(listener, helper.getAndSetListeners(future))
        // Swapping out the listeners leaves ListenerNode.EMPTY in the field, so a second swap
        // returns it.
        assertSame(ListenerNode.EMPTY, helper.getAndSetListeners(future))

        val waiter = ThreadBinding()
        assertSame(Thread.currentThread(), waiter.thread)
        helper.putNext(waiter, ThreadBinding.SENTINEL)
        assertSame(ThreadBinding.SENTINEL, waiter.next)
        // The waiters field is still null, so expecting SENTINEL fails.
        assertFalse(helper.casWaiters(future, ThreadBinding.SENTINEL, waiter))
        assertTrue(helper.casWaiters(future, null, waiter))
        assertSame(waiter, helper.getAndSetWaiters(future))
        assertSame(ThreadBinding.SENTINEL, future.waiters)
    }

    @Test
    fun helpersMoveTheStateOnlyFromTheExpectedValue() {
        assertTrue(SyncTarget.HELPER is ReflectiveAtomicHelper)
        transitions(SyncTarget.HELPER)
        transitions(SynchronizedAtomicHelper())
    }

    @Test
    fun unsafeLoopFailsOnceTheFieldHoldsAnotherValue() {
        // Unsafe is read reflectively from its theUnsafe field, because its constructor is
        // private.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val offset = unsafe.objectFieldOffset(SyncTarget::class.java.getField("value"))
        val future = SyncTarget()
        assertTrue(UnsafeCasLoop.compareAndSetRetry(unsafe, future, offset, null, "a"))
        // The field now holds "a", so an update that expects null fails instead of looping.
        assertFalse(UnsafeCasLoop.compareAndSetRetry(unsafe, future, offset, null, "b"))
        assertSame("a", future.value)
    }

    @Test
    fun failureHolderKeepsItsCause() {
        val cause = PreallocatedException("x", 0)
        assertSame(cause, FailureHolder(cause).exception)
        assertTrue(cause.stackTrace.isEmpty())
    }
}
