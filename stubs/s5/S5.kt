// Stand-in for okio's File-to-Path conversion under its shrunk name: hands on to okio.
package s5

import okio.Path
import okio.Path.Companion.toOkioPath

object i_2 {
    @JvmStatic
    fun f(file: java.io.File): Path = file.toOkioPath()
}
