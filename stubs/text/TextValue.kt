// Stand-in for a text value type of an unidentified library section.
package text

open class TextValue
