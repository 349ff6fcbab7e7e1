/*
 * Carries a contact barcode's person name across a Parcel as seven string fields. writeToParcel
 * opens an object header, writes each name part under its own field number in constructor order,
 * and closes the header with the value that beginObjectHeader returned.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

/**
 * Person name of a contact barcode: formatted name, pronunciation, prefix, first, middle and last
 * name and suffix (fields 1 to 7).
 */
public final class HeaderInfo extends BaseParcelable {
    public static final Parcelable.Creator<HeaderInfo> CREATOR = new ParcelableCreator(22);
    public final String formattedName;
    public final String pronunciation;
    public final String prefix;
    public final String first;
    public final String middle;
    public final String last;
    public final String suffix;

    /**
     * The parts are stored exactly as passed, with no checks or defaults.
     */
    public HeaderInfo(String formattedName, String pronunciation, String prefix, String first, String middle, String last, String suffix) {
        super(0);
        this.formattedName = formattedName;
        this.pronunciation = pronunciation;
        this.prefix = prefix;
        this.first = first;
        this.middle = middle;
        this.last = last;
        this.suffix = suffix;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // header holds what beginObjectHeader returned; finishObjectHeader takes it to close this
        // object, so that call must come after the last field.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Field numbers follow constructor order, from 1 for formattedName to 7 for suffix.
        ParcelWriter.writeString(parcel, 1, this.formattedName);
        ParcelWriter.writeString(parcel, 2, this.pronunciation);
        ParcelWriter.writeString(parcel, 3, this.prefix);
        ParcelWriter.writeString(parcel, 4, this.first);
        ParcelWriter.writeString(parcel, 5, this.middle);
        ParcelWriter.writeString(parcel, 6, this.last);
        ParcelWriter.writeString(parcel, 7, this.suffix);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
