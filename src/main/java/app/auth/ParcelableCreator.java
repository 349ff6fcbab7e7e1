/*
 * Rebuilds one object of the class its kind selects. fields() gives the kind's layout as one type
 * code per field id. createFromParcel collects each field into the slot of that id, and the final
 * switch passes the slots to the class's constructor. Nested objects and arrays are read through
 * read() by fresh creators of their own kind, so a kind 15 parcel reaches kind 18, which in turn
 * reaches kind 22. newArray supplies the typed arrays that array fields are built into.
 */
package app.auth;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * CREATOR of the barcode parcels, one kind per class. It reads back what each writeToParcel
 * writes: the object header, then each field by its id (unknown ids are skipped, missing ones
 * read as 0, false or null).
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Selects both the layout in fields() and the class built by createFromParcel and newArray.
     */
    private final int kind;

    /**
     * The kind is not checked here; an unknown kind fails only when createFromParcel calls
     * fields(), before the parcel position has moved.
     */
    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Field types by id (index 0 unused): I int, L long, D double, Z boolean, S String,
     * A String[], B byte[], Pn a parcelable of kind n, [n an array of kind n ([0 are Points).
     */
    private String fields() {
        // The string is split on spaces, so the token at position n describes field id n and the
        // leading "-" keeps id 0 aligned. For example, kind 23 "- I S" reads id 1 as an int and id
        // 2 as a String, and kind 8 leaves ids 0 and 1 unused and reads id 5 as a long.
        switch (kind) {
            case 8: return "- - I I I L I";
            case 13: return "- I A";
            case 14: return "- I";
            case 15: return "- I S S B [0 I P20 P23 P24 P26 P25 P21 P17 P18 P19";
            case 16: return "- I I I I I I Z S";
            case 17: return "- S S S S S P16 P16";
            case 18: return "- P22 S S [23 [20 A [13";
            case 19: return "- S S S S S S S S S S S S S S";
            case 20: return "- I S S S";
            case 21: return "- D D";
            case 22: return "- S S S S S S S";
            case 23: return "- I S";
            // Kinds 24 and 25 share one layout of two Strings and differ only in the class built.
            case 24: case 25: return "- S S";
            case 26: return "- S S I";
            default: throw new IllegalArgumentException("Unknown parcelable kind " + kind);
        }
    }

    /**
     * Dispatches on the first character of the code. For 'P' and '[' the digits after it give the
     * nested kind, so "P20" reads through a new creator of kind 20 and yields an ItemInfo.
     * Primitive results come back boxed.
     */
    private static Object read(Parcel parcel, int header, String type) {
        switch (type.charAt(0)) {
            case 'I': return SafeParcelReader.readInt(parcel, header);
            case 'L': return SafeParcelReader.readLong(parcel, header);
            case 'D': return SafeParcelReader.readDouble(parcel, header);
            case 'Z': return SafeParcelReader.readBoolean(parcel, header);
            case 'S': return SafeParcelReader.createString(parcel, header);
            case 'A': return SafeParcelReader.createStringArray(parcel, header);
            case 'B': return SafeParcelReader.createByteArray(parcel, header);
            case 'P': return SafeParcelReader.createParcelable(parcel, header, new ParcelableCreator(Integer.parseInt(type.substring(1))));
            default:
                // Every code not matched above lands here, which in these layouts means the '['
                // array codes. Only the exact "[0" uses the platform Point creator; "[23" parses
                // "23" into an IntStringParcelable array.
                Parcelable.Creator creator = type.equals("[0") ? Point.CREATOR : new ParcelableCreator(Integer.parseInt(type.substring(1)));
                return SafeParcelReader.createTypedArray(parcel, header, creator);
        }
    }

    /**
     * An absent field leaves its slot null, which maps to 0; a present slot must hold an Integer
     * read by an 'I' code.
     */
    private static int i(Object value) {
        return value == null ? 0 : (Integer) value;
    }

    /**
     * The double counterpart of i(), used only by kind 21.
     */
    private static double d(Object value) {
        return value == null ? 0 : (Double) value;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The layout is re-split on every call, and its length bounds the ids that are read. For
        // kind 14 "- I" the length is 2, so only id 1 is kept.
        String[] types = fields().split(" ");
        Object[] f = new Object[types.length];
        // Returns the position where this object's data ends; the loop reads headers until it gets
        // there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // Id 0, ids past the layout and ids marked "-" are skipped so the position still
            // advances. A repeated id overwrites the earlier value in its slot.
            if (id > 0 && id < types.length && !types[id].equals("-")) {
                f[id] = read(parcel, header, types[id]);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails the read when the fields did not end exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            // The constructor order differs from the ids: 2, 3, 4 and 6 are ints, and id 5, the
            // long, comes last with 0L when absent.
            case 8: return new CounterInfo(i(f[2]), i(f[3]), i(f[4]), i(f[6]), f[5] == null ? 0L : (Long) f[5]);
            case 13: return new CodeNamesParcel(i(f[1]), (String[]) f[2]);
            case 14: return new DetectorOptions(i(f[1]));
            case 15: return new DeviceStatusInfo(i(f[1]), (String) f[2], (String) f[3], (byte[]) f[4], (Point[]) f[5], i(f[6]), (ItemInfo) f[7], (IntStringParcelable) f[8], (StringPairParcelable) f[9], (AuthTokenInfo) f[10], (ExtraInfo) f[11], (MetaInfo) f[12], (ParcelableResult) f[13], (ParcelableDocument) f[14], (ParcelableRecord) f[15]);
            // A missing boolean reads as false because the null check short-circuits before the
            // unboxing.
            case 16: return new VersionParcel(i(f[1]), i(f[2]), i(f[3]), i(f[4]), i(f[5]), i(f[6]), f[7] != null && (Boolean) f[7], (String) f[8]);
            case 17: return new ParcelableResult((String) f[1], (String) f[2], (String) f[3], (String) f[4], (String) f[5], (VersionParcel) f[6], (VersionParcel) f[7]);
            case 18: return new ParcelableDocument((HeaderInfo) f[1], (String) f[2], (String) f[3], (IntStringParcelable[]) f[4], (ItemInfo[]) f[5], (String[]) f[6], (CodeNamesParcel[]) f[7]);
            case 19: return new ParcelableRecord((String) f[1], (String) f[2], (String) f[3], (String) f[4], (String) f[5], (String) f[6], (String) f[7], (String) f[8], (String) f[9], (String) f[10], (String) f[11], (String) f[12], (String) f[13], (String) f[14]);
            case 20: return new ItemInfo(i(f[1]), (String) f[2], (String) f[3], (String) f[4]);
            case 21: return new MetaInfo(d(f[1]), d(f[2]));
            case 22: return new HeaderInfo((String) f[1], (String) f[2], (String) f[3], (String) f[4], (String) f[5], (String) f[6], (String) f[7]);
            case 23: return new IntStringParcelable(i(f[1]), (String) f[2]);
            case 24: return new StringPairParcelable((String) f[1], (String) f[2]);
            case 25: return new ExtraInfo((String) f[1], (String) f[2]);
            // Only kind 26 gets here, since fields() has already thrown for any kind outside the
            // listed ones. The int at id 3 is passed before the Strings at ids 1 and 2.
            default: return new AuthTokenInfo(i(f[3]), (String) f[1], (String) f[2]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Gives array fields their element class, such as the IntStringParcelable, ItemInfo and
        // CodeNamesParcel arrays of kind 18. Any kind not listed falls to AuthTokenInfo.
        switch (kind) {
            case 8: return new CounterInfo[size];
            case 13: return new CodeNamesParcel[size];
            case 14: return new DetectorOptions[size];
            case 15: return new DeviceStatusInfo[size];
            case 16: return new VersionParcel[size];
            case 17: return new ParcelableResult[size];
            case 18: return new ParcelableDocument[size];
            case 19: return new ParcelableRecord[size];
            case 20: return new ItemInfo[size];
            case 21: return new MetaInfo[size];
            case 22: return new HeaderInfo[size];
            case 23: return new IntStringParcelable[size];
            case 24: return new StringPairParcelable[size];
            case 25: return new ExtraInfo[size];
            default: return new AuthTokenInfo[size];
        }
    }
}
