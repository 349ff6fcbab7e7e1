/*
 * Abstract detector base that passes 0 to BaseRemoteCreator and fixes FLAGS at 0.
 */
package app.auth;

import ipc.BaseRemoteCreator;

public abstract class BaseDetector extends BaseRemoteCreator implements NativeDetectorApi {
    public static final int FLAGS;

    static {
        FLAGS = 0;
    }

    protected BaseDetector() {
        super(0);
    }
}
