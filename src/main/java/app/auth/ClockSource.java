/*
 * Holds a clock mode fixed at construction, as ClockProvider does; elapsedNanos uses that mode to
 * read boot-relative time. Also offers a static helper that names a camera id to skip based on the
 * lens facing of cameras "0" and "1".
 */
package app.auth;

import android.hardware.camera2.CameraCharacteristics;
import android.os.SystemClock;

import java.util.List;

import app.dispatch.CameraAccessError;
import app.dispatch.CameraManagerWrapper;

public final class ClockSource {
    public final int mode;

    public ClockSource(final int mode) {
        this.mode = mode;
    }

    // Names the camera id to skip when both "0" and "1" exist: "1" when "0" already faces the
    // requested back lens, "0" when "1" already faces the requested front lens.
    public static String selectCameraId(final CameraManagerWrapper cameraManager, final Integer n, final List<String> list) throws CameraAccessError {
        // Returns null when n is null, when either "0" or "1" is missing, when n is neither 0 nor
        // 1, or when the lens check fails; reading characteristics may throw CameraAccessError.
        if (n != null) {
            if (list.contains("0") && list.contains("1")) {
                if (n == 1) {
                    if (cameraManager.getCharacteristics("0").get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                        return "1";
                    }
                }
                else if (n == 0 && cameraManager.getCharacteristics("1").get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                    return "0";
                }
            }
            return null;
        }
        return null;
    }

    public final long elapsedNanos() {
        switch (this.mode) {
            // Any mode other than 0 scales milliseconds to nanoseconds, so 1500 ms becomes
            // 1,500,000,000 ns and sub-millisecond precision is lost.
            default: {
                return SystemClock.elapsedRealtime() * 1000000L;
            }
            case 0: {
                return SystemClock.elapsedRealtimeNanos();
            }
        }
    }
}
