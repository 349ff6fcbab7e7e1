package app.auth;

import android.os.SystemClock;

public abstract class ClockProvider {
    public static final ClockSource clock;

    // Falls back to the millisecond clock when nanosecond time is unavailable.
    static {
        int n;
        try {
            // The result is discarded. Only whether the call throws, including a missing method,
            // chooses mode 0 or 1.
            SystemClock.elapsedRealtimeNanos();
            n = 0;
        }
        catch (Throwable t) {
            SystemClock.elapsedRealtime();
            n = 1;
        }
        clock = new ClockSource(n);
    }
}
