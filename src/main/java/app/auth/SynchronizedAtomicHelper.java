/*
 * Does the same swaps and compare-and-sets as the reflective helper, but under the monitor of the
 * SyncTarget, so these compound steps are atomic with respect to each other.
 */
package app.auth;

public final class SynchronizedAtomicHelper extends AtomicHelper {

    @Override // app.auth.AtomicHelper
    public final ListenerNode getAndSetListeners(SyncTarget syncTarget) {
        ListenerNode listenerNode = ListenerNode.EMPTY;
        // Reading and replacing the head under one lock keeps other locked calls on this target
        // from slipping in between.
        synchronized (syncTarget) {
            ListenerNode previous = syncTarget.listeners;
            // When the head is already EMPTY the write is skipped, and the result is EMPTY either
            // way.
            if (previous != listenerNode) {
                syncTarget.listeners = listenerNode;
            }
            return previous;
        }
    }

    @Override // app.auth.AtomicHelper
    public final ThreadBinding getAndSetWaiters(SyncTarget syncTarget) {
        ThreadBinding threadBinding = ThreadBinding.SENTINEL;
        synchronized (syncTarget) {
            ThreadBinding previous = syncTarget.waiters;
            if (previous != threadBinding) {
                syncTarget.waiters = threadBinding;
            }
            return previous;
        }
    }

    @Override // app.auth.AtomicHelper
    public final void putNext(ThreadBinding threadBinding, ThreadBinding next) {
        // Plain writes with no lock; the two put methods rely on the caller for ordering and
        // visibility.
        threadBinding.next = next;
    }

    @Override // app.auth.AtomicHelper
    public final void putThread(ThreadBinding threadBinding, Thread thread) {
        threadBinding.thread = thread;
    }

    @Override // app.auth.AtomicHelper
    public final boolean casListeners(SyncTarget syncTarget, ListenerNode expected, ListenerNode update) {
        synchronized (syncTarget) {
            // Compares by reference, so only the exact expected node allows the update; the value
            // and waiters versions below work the same way.
            if (syncTarget.listeners != expected) {
                return false;
            }
            syncTarget.listeners = update;
            return true;
        }
    }

    @Override // app.auth.AtomicHelper
    public final boolean casValue(SyncTarget syncTarget, Object expected, Object update) {
        synchronized (syncTarget) {
            if (syncTarget.value != expected) {
                return false;
            }
            syncTarget.value = update;
            return true;
        }
    }

    @Override // app.auth.AtomicHelper
    public final boolean casWaiters(SyncTarget syncTarget, ThreadBinding expected, ThreadBinding update) {
        synchronized (syncTarget) {
            if (syncTarget.waiters != expected) {
                return false;
            }
            syncTarget.waiters = update;
            return true;
        }
    }
}
