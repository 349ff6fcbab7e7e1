/*
 * Holds a header, two strings and four arrays, and writes them into a Parcel as one object under
 * field ids 1 to 7.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;

public final class ParcelableDocument extends BaseParcelable {
    /**
     * ParcelableCreator gets 18 here, 19 in ParcelableRecord and 17 in ParcelableResult, so each
     * of these classes passes its own argument.
     */
    public static final Parcelable.Creator<ParcelableDocument> CREATOR = new ParcelableCreator(18);

    public final HeaderInfo header;

    public final String firstText;

    public final String secondText;

    public final IntStringParcelable[] intStringItems;

    public final ItemInfo[] items;

    public final String[] strings;

    public final CodeNamesParcel[] codeNames;

    public ParcelableDocument(HeaderInfo header, String firstText, String secondText, IntStringParcelable[] intStringItems, ItemInfo[] items, String[] strings, CodeNamesParcel[] codeNames) {
        super(0);
        this.header = header;
        this.firstText = firstText;
        this.secondText = secondText;
        this.intStringItems = intStringItems;
        this.items = items;
        this.strings = strings;
        this.codeNames = codeNames;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position must be handed to finishObjectHeader after the last field, and
        // every write in between belongs to this object.
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // A reader matching on these ids must use the same numbers, so changing the id of a field
        // changes where it is read from.
        SafeParcelWriter.writeParcelable(parcel, 1, this.header, flags);
        SafeParcelWriter.writeString(parcel, 2, this.firstText);
        SafeParcelWriter.writeString(parcel, 3, this.secondText);
        // flags are passed through to each element of the typed arrays and to the nested header.
        SafeParcelWriter.writeTypedArray(parcel, 4, this.intStringItems, flags);
        SafeParcelWriter.writeTypedArray(parcel, 5, this.items, flags);
        SafeParcelWriter.writeStringArray(parcel, 6, this.strings);
        SafeParcelWriter.writeTypedArray(parcel, 7, this.codeNames, flags);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}
