/*
 * Holds a platform ColorFilter in the read-only nativeColorFilter property.
 */
package app.ui

import android.graphics.ColorFilter

class ColorFilterHolder(val nativeColorFilter: ColorFilter)
