package text

object StringUtils {
    /** Appends the canonical name of [type] to [builder] and returns the text. */
    @JvmStatic
    fun appendClass(type: Class<*>?, builder: StringBuilder): String = builder.append(type?.canonicalName).toString()
}
