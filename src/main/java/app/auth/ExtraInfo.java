/*
 * Carries a barcode's URL bookmark across a Parcel as two string fields inside one object header;
 * title is written first, then url.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

/**
 * URL bookmark value of a barcode: title (field 1) and url (field 2).
 */
public final class ExtraInfo extends BaseParcelable {
    public static final Parcelable.Creator<ExtraInfo> CREATOR = new ParcelableCreator(25);
    public final String title;
    public final String url;

    public ExtraInfo(String title, String url) {
        super(0);
        this.title = title;
        this.url = url;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each string goes through writeString with its field number, so no separate size header
        // is written here.
        ParcelWriter.writeString(parcel, 1, this.title);
        ParcelWriter.writeString(parcel, 2, this.url);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
