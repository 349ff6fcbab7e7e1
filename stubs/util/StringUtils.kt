// Stand-in for the libraries' outlined throw helpers (R8 outlines): the exception that an encoder whose body was
// removed throws for any value.
package util

object StringUtils {
    @JvmStatic
    fun unsupportedOperation(value: Any?): RuntimeException =
        UnsupportedOperationException("No encoding for " + value?.javaClass?.name)

    @JvmStatic
    fun unsupported(value: Any?) = unsupportedOperation(value)

    @JvmStatic
    fun failureFor(value: Any?) = unsupportedOperation(value)
}
