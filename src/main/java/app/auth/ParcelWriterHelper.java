package app.auth;

import android.os.Parcel;
import ipc.BinderInterface;

public abstract class ParcelWriterHelper {

    /**
     * binder must be non-null, since asBinder() is called on it before anything is written.
     */
    public static void writeBinder(Parcel parcel, BinderInterface binder) {
        parcel.writeStrongBinder(binder.asBinder());
    }

    static {
        ParcelWriterHelper.class.getClassLoader();
    }
}
