// Stand-ins for Compose UI's shrunk text-input types: a ref-counted adapter and a view holder.
package g1

class u_2(@JvmField val b: n0.X_2) {
    fun a(): Int = b.value as Int
}

class H_2(@JvmField val a: android.view.View)
