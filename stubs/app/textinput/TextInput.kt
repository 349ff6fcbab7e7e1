// Stand-ins for the Compose text field's value (its packed selection) and its offset mapping.
package app.textinput

class TextFieldValue(@JvmField val text: String, @JvmField val selection: Long)

fun interface OffsetMapping {
    fun originalToTransformed(offset: Int): Int
}
