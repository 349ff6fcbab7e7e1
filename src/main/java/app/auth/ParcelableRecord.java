/*
 * Holds fourteen strings and writes them into a Parcel as one object, with field ids 1 to 14
 * following field order.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;

public final class ParcelableRecord extends BaseParcelable {
    /**
     * The argument 19 sets this creator apart from those of ParcelableDocument and
     * ParcelableResult.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelableCreator(19);

    public final String first;

    public final String second;

    public final String third;

    public final String fourth;

    public final String fifth;

    public final String sixth;

    public final String seventh;

    public final String eighth;

    public final String ninth;

    public final String tenth;

    public final String eleventh;

    public final String twelfth;

    public final String thirteenth;

    public final String fourteenth;

    /**
     * All fourteen parameters are Strings, so swapped arguments still compile; the position alone
     * decides the field and, through writeToParcel, its parcel id.
     */
    public ParcelableRecord(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, String tenth, String eleventh, String twelfth, String thirteenth, String fourteenth) {
        super(0);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
        this.fourteenth = fourteenth;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is closed by finishObjectHeader after the fourteenth field,
        // and every write in between is part of this object.
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // The ids run from 1 for first to 14 for fourteenth; a reader must use the same numbering,
        // so adding a field means taking id 15, not renumbering.
        SafeParcelWriter.writeString(parcel, 1, this.first);
        SafeParcelWriter.writeString(parcel, 2, this.second);
        SafeParcelWriter.writeString(parcel, 3, this.third);
        SafeParcelWriter.writeString(parcel, 4, this.fourth);
        SafeParcelWriter.writeString(parcel, 5, this.fifth);
        SafeParcelWriter.writeString(parcel, 6, this.sixth);
        SafeParcelWriter.writeString(parcel, 7, this.seventh);
        SafeParcelWriter.writeString(parcel, 8, this.eighth);
        SafeParcelWriter.writeString(parcel, 9, this.ninth);
        SafeParcelWriter.writeString(parcel, 10, this.tenth);
        SafeParcelWriter.writeString(parcel, 11, this.eleventh);
        SafeParcelWriter.writeString(parcel, 12, this.twelfth);
        SafeParcelWriter.writeString(parcel, 13, this.thirteenth);
        SafeParcelWriter.writeString(parcel, 14, this.fourteenth);
        // Closing the header must come last, or the strings written afterwards would fall outside
        // this object.
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}
