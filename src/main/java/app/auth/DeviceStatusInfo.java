/*
 * Parcelable aggregate of a version, a name, a description, raw bytes, points, a flags int and
 * nine nested parcelables, one of them an AuthTokenInfo. writeToParcel writes them as tagged
 * fields 1 to 15 in the constructor's parameter order. It opens with beginObjectHeader and passes
 * the returned value to finishObjectHeader, so every field write must stay between those two
 * calls.
 */
package app.auth;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

public final class DeviceStatusInfo extends BaseParcelable
{
    public static final Parcelable.Creator<DeviceStatusInfo> CREATOR;
    public final AuthTokenInfo statusInfo;
    public final MetaInfo metaInfo;
    public final String description;
    public final byte[] data;
    public final ExtraInfo extraInfo;
    public final Point[] points;
    public final int flags;
    public final ItemInfo primaryInfo;
    public final IntStringParcelable secondaryInfo;
    public final StringPairParcelable tertiaryInfo;
    public final int version;
    public final String name;
    public final ParcelableResult hintInfo;
    public final ParcelableDocument errorInfo;
    public final ParcelableRecord debugInfo;

    static {
        CREATOR = new ParcelableCreator(15);
    }
    
    /**
     * Stores the data and points arrays and all nested objects by reference, so later changes made
     * by the caller show up in this object and in any later parcel.
     */
    public DeviceStatusInfo(final int version, final String name, final String description, final byte[] data, final Point[] points, final int flags, final ItemInfo primaryInfo, final IntStringParcelable secondaryInfo, final StringPairParcelable tertiaryInfo, final AuthTokenInfo statusInfo, final ExtraInfo extraInfo, final MetaInfo metaInfo, final ParcelableResult hintInfo, final ParcelableDocument errorInfo, final ParcelableRecord debugInfo) {
        super(0);
        this.version = version;
        this.name = name;
        this.description = description;
        this.data = data;
        this.points = points;
        this.flags = flags;
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
        this.tertiaryInfo = tertiaryInfo;
        this.statusInfo = statusInfo;
        this.extraInfo = extraInfo;
        this.metaInfo = metaInfo;
        this.hintInfo = hintInfo;
        this.errorInfo = errorInfo;
        this.debugInfo = debugInfo;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each id tags exactly one value; ids 1 to 15 are used once each and in ascending order,
        // and fields 1 and 6 take length 4 for their ints.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.description);
        ParcelWriter.writeByteArray(parcel, 4, this.data);
        // The caller's flags are passed on to every nested array and parcelable write.
        ParcelWriter.writeTypedArray(parcel, 5, this.points, flags);
        ParcelWriter.writeHeader(parcel, 6, 4);
        // Inside this method the name flags means the parameter, so this.flags is needed to write
        // the stored field instead of the caller's write flags.
        parcel.writeInt(this.flags);
        ParcelWriter.writeParcelable(parcel, 7, this.primaryInfo, flags);
        ParcelWriter.writeParcelable(parcel, 8, this.secondaryInfo, flags);
        ParcelWriter.writeParcelable(parcel, 9, this.tertiaryInfo, flags);
        ParcelWriter.writeParcelable(parcel, 10, this.statusInfo, flags);
        ParcelWriter.writeParcelable(parcel, 11, this.extraInfo, flags);
        ParcelWriter.writeParcelable(parcel, 12, this.metaInfo, flags);
        ParcelWriter.writeParcelable(parcel, 13, this.hintInfo, flags);
        ParcelWriter.writeParcelable(parcel, 14, this.errorInfo, flags);
        ParcelWriter.writeParcelable(parcel, 15, this.debugInfo, flags);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
