// Stand-in for Play services' SafeParcelable base under the name the barcode parcels extend; it is the served
// AbstractSafeParcelable.
package app.parcel

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

abstract class BaseParcelable(kind: Int) : AbstractSafeParcelable()
