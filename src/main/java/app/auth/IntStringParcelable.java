/*
 * Parcelable pairing an int and a string, written as fields 1 and 2 inside one object frame;
 * CREATOR is a ParcelableCreator built with 23.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.BaseParcelable;

public final class IntStringParcelable extends BaseParcelable {
    public static final Parcelable.Creator<IntStringParcelable> CREATOR = new ParcelableCreator(23);
    public final int number;
    public final String text;

    public IntStringParcelable(int number, String text) {
        super(0);
        this.number = number;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int n = ParcelWriter.beginObject(parcel, 20293);
        // Field 1 gets its header by hand because writeInt writes raw bytes, whereas writeString
        // takes the field number itself.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.number);
        ParcelWriter.writeString(parcel, 2, this.text);
        ParcelWriter.finishObject(parcel, n);
    }
}
