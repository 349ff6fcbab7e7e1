// Stand-in for an outlined throw helper (R8 outline) under the name `layout.StringUtils`: util.StringUtils.
package layout

object StringUtils {
    @JvmStatic
    fun unexpected(value: Any?) = util.StringUtils.unsupportedOperation(value)
}
