// Stand-in for androidx.core's content and window insets helpers, which no registry serves under these
// names: the content info and content query interface, and the window insets controllers by API level.
package D1

import android.content.ClipData
import android.database.Cursor
import android.net.Uri
import android.view.ContentInfo
import android.view.Window

/** Content info (clip, flags, wrapped info, source) and a content provider query that can be closed. */
interface e_2 {
    fun getClip(): ClipData
    fun getFlags(): Int
    fun getWrapped(): ContentInfo
    fun getSource(): Int
    fun f(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor?
    fun close()
}

/** Window insets controller below API 26. */
class D0_2(val window: Window, val controller: A.n_2)

/** Window insets controller from API 26. */
class E0_2(val window: Window, val controller: A.n_2)

/** Window insets controller from API 30. */
class G0_2(val window: Window, val controller: A.n_2)

/** Window insets controller from API 35. */
class H0_2(val window: Window, val controller: A.n_2)
