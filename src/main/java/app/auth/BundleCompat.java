/*
 * Reads a ParcelableType value from a Bundle by key, using the typed androidx call on SDK 34 and
 * later, and checks an array prefix for nulls.
 */
package app.auth;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import model.ParcelableType;

public abstract class BundleCompat {
    public static Object getParcelableCompat(String key, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 34) {
            return androidx.core.os.BundleCompat.getParcelable(bundle, key, ParcelableType.class);
        }
        Class<ParcelableType> type = ParcelableType.class;
        Parcelable parcelable = bundle.getParcelable(key);
        // Below SDK 34 the untyped read is filtered with isInstance, so both a missing key and a
        // value of another class return null.
        return !type.isInstance(parcelable) ? null : parcelable;
    }

    public static void checkNotNullElements(int count, Object[] elements) {
        // Only the first count slots are checked, and a count past the array length throws
        // ArrayIndexOutOfBoundsException; count 3 with {a, null, c} throws "at index 1".
        for (int index = 0; index < count; index++) {
            if (elements[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
    }
}
