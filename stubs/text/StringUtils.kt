// Stand-in for the debugging SDK's string helper.
package text

object StringUtils {
    @JvmStatic fun concat(first: String, second: String?): String = first + second
}
