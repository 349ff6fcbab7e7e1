// Stand-in for an outlined throw helper (R8 outline) under the name `app.util.StringUtils`: util.StringUtils.
package app.util

object StringUtils {
    @JvmStatic
    fun unsupportedOperation(value: Any?) = util.StringUtils.unsupportedOperation(value)
}
