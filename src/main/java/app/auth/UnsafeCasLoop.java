package app.auth;

import sun.misc.Unsafe;

public abstract class UnsafeCasLoop {
    // Retries the swap as long as the field still holds the expected value.
    public static boolean compareAndSetRetry(final Unsafe unsafe, final SyncTarget syncTarget, final long offset, final Object expected, final Object newValue) {
        // The check is by reference; any other value, even an equal one, ends the loop with false.
        while (!unsafe.compareAndSwapObject(syncTarget, offset, expected, newValue)) {
            if (unsafe.getObject(syncTarget, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
