package app.auth;

import sun.misc.Unsafe;

public abstract class UnsafeCasLoop {
    // Retries the swap as long as the field still holds the expected value.
    public static boolean compareAndSetRetry(final Unsafe unsafe, final SyncTarget syncTarget, final long n, final Object o, final Object o2) {
        // The check is by reference; any other value, even an equal one, ends the loop with false.
        while (!unsafe.compareAndSwapObject(syncTarget, n, o, o2)) {
            if (unsafe.getObject(syncTarget, n) != o) {
                return false;
            }
        }
        return true;
    }
}
