// Stand-in for Play services' SafeParcelable base under its obfuscated name `w5.a_2`: app.parcel.BaseParcelable.
package w5

abstract class a_2(kind: Int) : app.parcel.BaseParcelable(kind)
