// Stand-in for Play services' SafeParcel writer under the name ParcelWriter (object header also as
// beginObject/finishObject): the same writer as SafeParcelWriter.
package app.auth;

import android.os.Parcel;

public class ParcelWriter extends SafeParcelWriter {
    public static int beginObject(Parcel parcel, int id) {
        return beginObjectHeader(parcel, id);
    }

    public static void finishObject(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }
}
