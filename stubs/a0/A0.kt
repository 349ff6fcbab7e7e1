// Stand-in for Compose animation's Animatable (a0.d_2) under its compiled name: it holds a value.
package a0

class d_2(@JvmField var value: Any) {
    fun c(): Any = value
}
