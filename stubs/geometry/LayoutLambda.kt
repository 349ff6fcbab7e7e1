// Stand-in for the content type of an unidentified library screen: a composable in compiled form.
package geometry

import androidx.compose.runtime.Composer

typealias LayoutLambda = (Composer, Int) -> Unit
