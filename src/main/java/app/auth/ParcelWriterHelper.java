/*
 * Writes an IInterface into a Parcel as the strong binder reference returned by asBinder.
 */
package app.auth;

import android.os.Parcel;
import android.os.IInterface;

public abstract class ParcelWriterHelper {

    public static void writeBinder(Parcel parcel, IInterface binder) {
        parcel.writeStrongBinder(binder.asBinder());
    }

    static {
        ParcelWriterHelper.class.getClassLoader();
    }
}
