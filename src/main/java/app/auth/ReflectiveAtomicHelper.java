/*
 * Does atomic reads, swaps and compare-and-sets on the fields of SyncTarget and ThreadBinding
 * through five supplied AtomicReferenceFieldUpdater instances, with no locking.
 */
package app.auth;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReflectiveAtomicHelper extends AtomicHelper {

    /**
     * The updaters are raw types, so each must target the field that its use below expects, or the
     * casts in the getters throw ClassCastException.
     */
    public final AtomicReferenceFieldUpdater threadUpdater;

    public final AtomicReferenceFieldUpdater nextUpdater;

    public final AtomicReferenceFieldUpdater waitersUpdater;

    public final AtomicReferenceFieldUpdater listenersUpdater;

    public final AtomicReferenceFieldUpdater valueUpdater;

    public ReflectiveAtomicHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override // app.auth.AtomicHelper
    public final ListenerNode getAndSetListeners(SyncTarget syncTarget) {
        ListenerNode listenerNode = ListenerNode.EMPTY;
        // Swaps EMPTY in atomically and returns the previous head, so the caller gets the whole
        // list; a second call with nothing added in between returns EMPTY.
        return (ListenerNode) this.listenersUpdater.getAndSet(syncTarget, listenerNode);
    }

    @Override // app.auth.AtomicHelper
    public final ThreadBinding getAndSetWaiters(SyncTarget syncTarget) {
        ThreadBinding threadBinding = ThreadBinding.SENTINEL;
        // Works like getAndSetListeners: the previous waiter chain is returned and SENTINEL is
        // left in its place.
        return (ThreadBinding) this.waitersUpdater.getAndSet(syncTarget, threadBinding);
    }

    @Override // app.auth.AtomicHelper
    public final void putNext(ThreadBinding threadBinding, ThreadBinding next) {
        // lazySet is an ordered store whose visibility to other threads can lag behind a volatile
        // write.
        this.nextUpdater.lazySet(threadBinding, next);
    }

    @Override // app.auth.AtomicHelper
    public final void putThread(ThreadBinding threadBinding, Thread thread) {
        this.threadUpdater.lazySet(threadBinding, thread);
    }

    @Override // app.auth.AtomicHelper
    public final boolean casListeners(SyncTarget syncTarget, ListenerNode expected, ListenerNode update) {
        // compareAndSet compares by reference, so an expected node that is equal but not the same
        // object fails and returns false.
        return this.listenersUpdater.compareAndSet(syncTarget, expected, update);
    }

    @Override // app.auth.AtomicHelper
    public final boolean casValue(SyncTarget syncTarget, Object expected, Object update) {
        // The value swap succeeds only if the current value is the same object as expected.
        return this.valueUpdater.compareAndSet(syncTarget, expected, update);
    }

    @Override // app.auth.AtomicHelper
    public final boolean casWaiters(SyncTarget syncTarget, ThreadBinding expected, ThreadBinding update) {
        // The waiter head is replaced only when it is still the same object as expected.
        return this.waitersUpdater.compareAndSet(syncTarget, expected, update);
    }
}
