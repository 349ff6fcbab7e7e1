package app.auth;

import android.os.IBinder;

import ipc.RemoteCreator;

public final class BinderServiceClient extends RemoteCreator {
    /**
     * Adds no behavior; binder, s and n pass unchanged to RemoteCreator.
     */
    public BinderServiceClient(final IBinder binder, final String s, final int n) {
        super(binder, s, n);
    }
}
