// Stand-ins for Compose text's layout holder and its layout helper.
package textlayout

import android.text.Layout

class TextLayoutHolder(@JvmField val layout: Layout)

class LayoutHelper(@JvmField val layout: Layout)
