// Stand-in for the inspection SDK's list item view (app.auth.ItemView), written from its caller: the item's text.
package app.auth

import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import app.assurance.items.ItemState
import runtime.Composer

object ItemView {
    @JvmStatic
    fun ItemContent(item: ItemState?, color: Color?, composer: Composer, changed: Int) =
        composer.compose { Text(item!!.text, color = color ?: Color.Unspecified) }
}
