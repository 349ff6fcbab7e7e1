/*
 * Parcelable holding an int code and an array of names, which writeToParcel writes as fields 1 and
 * 2 inside an object header that is opened first and finished last.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class CodeNamesParcel extends w5.a_2 {
    public static final Parcelable.Creator<CodeNamesParcel> CREATOR = new ParcelableCreator(13);
    public final int code;
    public final String[] names;

    public CodeNamesParcel(int code, String[] names) {
        super(0);
        this.code = code;
        this.names = names;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The size of 4 matches the single int written next.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeStringArray(parcel, 2, this.names);
        // Must follow every field so that the header returned at the start can be completed.
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
