// Stand-in for the compiled-form name of Compose's Saver (k7.h_2): a real Saver from a save and a restore function.
package k7

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

class h_2(private val kind: Int, private val save: Any?, private val restore: Any?) : Saver<Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun SaverScope.save(value: Any?): Any? = (save as SaverScope.(Any?) -> Any?)(this, value)

    @Suppress("UNCHECKED_CAST")
    override fun restore(value: Any): Any? = (restore as (Any) -> Any?)(value)
}
