// Stand-in for the one parcelable type that BundleCompat looks up in a bundle.
package model

import android.os.Parcelable

abstract class ParcelableType : Parcelable
