/*
 * Carries a barcode's e-mail value across a Parcel: an int type and three strings, written as
 * numbered fields inside one object header.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

/**
 * E-mail value of a barcode: type (field 1), address, subject and body (fields 2 to 4).
 */
public final class ItemInfo extends BaseParcelable {
    public static final Parcelable.Creator<ItemInfo> CREATOR = new ParcelableCreator(20);
    public final int type;
    public final String address;
    public final String subject;
    public final String body;

    public ItemInfo(int type, String address, String subject, String body) {
        super(0);
        this.type = type;
        this.address = address;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // An int field needs its header written by hand, field 1 with a 4-byte size, before
        // parcel.writeInt writes the value.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.type);
        // The strings follow as fields 2 to 4, in the order address, subject, body.
        ParcelWriter.writeString(parcel, 2, this.address);
        ParcelWriter.writeString(parcel, 3, this.subject);
        ParcelWriter.writeString(parcel, 4, this.body);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
