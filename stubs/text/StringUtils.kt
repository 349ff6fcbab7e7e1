// Stand-in for the debugging SDK's string helper, and a key manager's class-name helper.
package text

object StringUtils {
    @JvmStatic fun concat(first: String, second: String?): String = first + second

    /** Appends the canonical name of [type] to [builder] and returns the text. */
    @JvmStatic
    fun appendClass(type: Class<*>?, builder: StringBuilder): String = builder.append(type?.canonicalName).toString()
}
