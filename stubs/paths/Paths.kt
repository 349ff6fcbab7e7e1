// Stand-in for the data store's file-to-path conversion: hands on to okio.
package paths

import okio.Path.Companion.toOkioPath

object PathConversions {
    @JvmStatic
    fun fromFile(file: java.io.File): okio.Path = file.toOkioPath()
}
