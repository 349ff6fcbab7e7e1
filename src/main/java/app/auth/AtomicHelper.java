/*
 * Declares the atomic steps a SyncTarget relies on: unconditional swaps of its listener and waiter
 * heads, plain writes of a waiter node's next link and thread, and compare-and-set on its
 * listeners, value and waiters.
 */
package app.auth;

/** Swaps and compare-and-sets the state fields of a SyncTarget and its waiter nodes. */
public abstract class AtomicHelper {
    public abstract ListenerNode getAndSetListeners(SyncTarget syncTarget);

    public abstract ThreadBinding getAndSetWaiters(SyncTarget syncTarget);

    public abstract void putNext(ThreadBinding threadBinding, ThreadBinding next);

    public abstract void putThread(ThreadBinding threadBinding, Thread thread);

    /**
     * Each compare-and-set returns whether the field held expected and was replaced by update.
     */
    public abstract boolean casListeners(SyncTarget syncTarget, ListenerNode expected, ListenerNode update);

    public abstract boolean casValue(SyncTarget syncTarget, Object expected, Object update);

    public abstract boolean casWaiters(SyncTarget syncTarget, ThreadBinding expected, ThreadBinding update);
}
