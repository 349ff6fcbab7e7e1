package app.auth;

import android.os.IBinder;

import ipc.RemoteCreator;

public final class BinderServiceClient extends RemoteCreator {
    /**
     * Adds no behavior; binder, descriptor and kind pass unchanged to RemoteCreator.
     */
    public BinderServiceClient(final IBinder binder, final String descriptor, final int kind) {
        super(binder, descriptor, kind);
    }
}
