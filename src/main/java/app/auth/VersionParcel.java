/*
 * Parcelable holding six ints, a boolean and a string, which writeToParcel writes as fields 1 to 8
 * inside a single object header.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionParcel extends w5.a_2 {
    public static final Parcelable.Creator<VersionParcel> CREATOR = new ParcelableCreator(16);
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final int fifth;
    public final int sixth;
    public final boolean flag;
    public final String text;

    public VersionParcel(int first, int second, int third, int fourth, int fifth, int sixth, boolean flag, String text) {
        super(0);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int gets a header of size 4 just before its value, and fields 1 to 6 follow
        // constructor order.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.first);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.second);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.third);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.fourth);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.fifth);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.sixth);
        ParcelWriter.writeHeader(parcel, 7, 4);
        // The boolean is written as an int, 1 for true and 0 for false, under field 7 with the
        // same size-4 header.
        parcel.writeInt(this.flag ? 1 : 0);
        // The string comes last as field 8, and no separate writeHeader call is made for it here.
        ParcelWriter.writeString(parcel, 8, this.text);
        // Must come after the last field and uses the value returned by beginObjectHeader.
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
