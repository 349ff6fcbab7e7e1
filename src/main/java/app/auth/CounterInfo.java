/*
 * Parcelable record of a count, flags, kind, size and timestamp, written as tagged fields 2 to 6
 * between an object header and its finish call. count is the only field that can change after
 * construction.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

public final class CounterInfo extends BaseParcelable
{
    public static final Parcelable.Creator<CounterInfo> CREATOR;
    public int count;
    public final int flags;
    public final int kind;
    public final long timestamp;
    public final int size;

    static {
        CREATOR = new ParcelableCreator(8);
    }

    /**
     * Takes size before timestamp, while writeToParcel writes timestamp as field 5 before size as
     * field 6.
     */
    public CounterInfo(final int count, final int flags, final int kind, final int size, final long timestamp) {
        super(0);
        this.count = count;
        this.flags = flags;
        this.kind = kind;
        this.timestamp = timestamp;
        this.size = size;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The flags parameter is unused, and field 3 writes this.flags; the lengths 4 and 8 match
        // the int and long written after each header.
        final int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        final int count = this.count;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(count);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.kind);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.timestamp);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.size);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
