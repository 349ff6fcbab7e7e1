package app.auth;

public final class ThreadBinding {
    /**
     * Shared marker instance; its thread stays null because the int constructor attaches none.
     */
    public static final ThreadBinding SENTINEL = new ThreadBinding(0);
    public volatile Thread thread;
    public volatile ThreadBinding next;

    public ThreadBinding() {
        SyncTarget.HELPER.putThread(this, Thread.currentThread());
    }

    // Creates a binding without attaching the current thread.
    public ThreadBinding(int ignored) {
    }
}
