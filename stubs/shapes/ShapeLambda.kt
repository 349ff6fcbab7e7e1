// Stand-in for the content type of an unidentified library section: a composable in compiled form.
package shapes

import androidx.compose.runtime.Composer

typealias ShapeLambda = (Composer, Int) -> Unit
