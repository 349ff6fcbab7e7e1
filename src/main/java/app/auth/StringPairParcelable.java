/*
 * Parcelable holding two strings, written as fields 1 and 2 inside one object frame; CREATOR is a
 * ParcelableCreator built with 24.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.BaseParcelable;

public final class StringPairParcelable extends BaseParcelable {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new ParcelableCreator(24);
    public final String first;
    public final String second;

    public StringPairParcelable(String first, String second) {
        super(0);
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int n = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        // The n that beginObject returned is passed back here, and both fields are written between
        // begin and finish so they land inside the frame.
        ParcelWriter.finishObject(parcel, n);
    }
}
