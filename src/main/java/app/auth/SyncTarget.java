package app.auth;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** The state of a future: its value, its listener list and its waiter stack, updated through HELPER. */
public class SyncTarget {
    public static final AtomicHelper HELPER;

    public volatile Object value;

    public volatile ListenerNode listeners;

    public volatile ThreadBinding waiters;

    // Field updaters where the platform allows them, else the lock-based helper.
    static {
        AtomicHelper helper;
        try {
            helper = new ReflectiveAtomicHelper(
                AtomicReferenceFieldUpdater.newUpdater(ThreadBinding.class, Thread.class, "thread"),
                AtomicReferenceFieldUpdater.newUpdater(ThreadBinding.class, ThreadBinding.class, "next"),
                AtomicReferenceFieldUpdater.newUpdater(SyncTarget.class, ThreadBinding.class, "waiters"),
                AtomicReferenceFieldUpdater.newUpdater(SyncTarget.class, ListenerNode.class, "listeners"),
                AtomicReferenceFieldUpdater.newUpdater(SyncTarget.class, Object.class, "value"));
        } catch (Throwable t) {
            helper = new SynchronizedAtomicHelper();
        }
        HELPER = helper;
    }
}
