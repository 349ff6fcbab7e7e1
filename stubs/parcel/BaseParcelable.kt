// Stand-in for Play services' SafeParcelable base under the name `parcel.BaseParcelable`: app.parcel.BaseParcelable.
package parcel

abstract class BaseParcelable(kind: Int) : app.parcel.BaseParcelable(kind)
