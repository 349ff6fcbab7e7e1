// Stand-in for Play services' SafeParcelable base under the name `safeparcel.BaseParcelable`: app.parcel.BaseParcelable.
package safeparcel

abstract class BaseParcelable(kind: Int) : app.parcel.BaseParcelable(kind)
