/*
 * Carries the barcode formats int across a Parcel for the native detector call; writeToParcel
 * writes it as field 1 inside an object header.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

/**
 * Options of a native barcode detector: the barcode formats it looks for (field 1).
 */
public final class DetectorOptions extends BaseParcelable {
    public static final Parcelable.Creator<DetectorOptions> CREATOR = new ParcelableCreator(14);
    public final int formats;

    public DetectorOptions(int formats) {
        super(0);
        this.formats = formats;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // An int field needs its header written by hand: field 1 with a 4-byte size, then the int
        // itself.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.formats);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
