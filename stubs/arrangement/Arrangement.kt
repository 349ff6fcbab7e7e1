// Stand-in for the compiled-form name of Compose's horizontal arrangement (arrangement.*): wraps the real one.
package arrangement

import androidx.compose.foundation.layout.Arrangement

open class HorizontalArrangement(@JvmField val real: Arrangement.Horizontal)
