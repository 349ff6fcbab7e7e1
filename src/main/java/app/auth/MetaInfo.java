/*
 * Holds a geo point as two doubles and writes it to a parcel as one framed object: each coordinate
 * follows a field header giving its id (1 or 2) and its size of 8 bytes.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

/**
 * Geo point value of a barcode: latitude (field 1) and longitude (field 2), 8 bytes each.
 */
public final class MetaInfo extends BaseParcelable {
    public static final Parcelable.Creator<MetaInfo> CREATOR = new ParcelableCreator(21);
    public final double latitude;
    public final double longitude;

    public MetaInfo(double latitude, double longitude) {
        super(0);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned value is handed back to finishObjectHeader after the last field is written.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeDouble(this.latitude);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeDouble(this.longitude);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
