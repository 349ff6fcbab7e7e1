/*
 * Holds five strings and two VersionParcel values, and writes them into a Parcel as one object
 * with field ids 1 to 7.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;

public final class ParcelableResult extends BaseParcelable {
    /**
     * The argument 17 sets this creator apart from those of ParcelableDocument and
     * ParcelableRecord.
     */
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelableCreator(17);

    public final String firstText;

    public final String secondText;

    public final String thirdText;

    public final String fourthText;

    public final String fifthText;

    public final VersionParcel firstVersion;

    public final VersionParcel secondVersion;

    public ParcelableResult(String firstText, String secondText, String thirdText, String fourthText, String fifthText, VersionParcel firstVersion, VersionParcel secondVersion) {
        super(0);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.firstVersion = firstVersion;
        this.secondVersion = secondVersion;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position must be passed to finishObjectHeader after field 7, and all writes
        // in between belong to this object.
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Ids 1 to 5 carry the strings in field order; a reader matching on ids must keep the same
        // numbers.
        SafeParcelWriter.writeString(parcel, 1, this.firstText);
        SafeParcelWriter.writeString(parcel, 2, this.secondText);
        SafeParcelWriter.writeString(parcel, 3, this.thirdText);
        SafeParcelWriter.writeString(parcel, 4, this.fourthText);
        SafeParcelWriter.writeString(parcel, 5, this.fifthText);
        // The two VersionParcel values are nested as ids 6 and 7, with flags passed through.
        SafeParcelWriter.writeParcelable(parcel, 6, this.firstVersion, flags);
        SafeParcelWriter.writeParcelable(parcel, 7, this.secondVersion, flags);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}
