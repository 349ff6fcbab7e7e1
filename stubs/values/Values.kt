// Stand-ins for a value holder and a value factory.
package values

class ValueHolder(@JvmField val value: Any?)

fun interface ValueFactory {
    fun create(): Any?
}
