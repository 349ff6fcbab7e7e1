// Stand-in for the barcode library's parcelled barcode and the monitoring agent's endpoint parameters, which no
// registry serves under these names; and compiled-form Compose helpers.
package M5

import android.graphics.Point
import androidx.compose.ui.composed
import okhttp3.HttpUrl

/** A barcode: format, raw value, display value, raw bytes, corner points, value type and its value parts. */
class h9_2(
    val d: Int = 0,
    val e: String? = null,
    val i: String? = null,
    val v: ByteArray? = null,
    val w: Array<Point>? = null,
    val W: Int = 0,
    val X: g9_2? = null,
    val Y: g9_2? = null,
    val Z: g9_2? = null,
    val a0: g9_2? = null,
    val b0: g9_2? = null,
    val c0: g9_2? = null,
    val d0: g9_2? = null,
    val e0: e9_2? = null,
    val f0: g9_2? = null,
)

/** A value part of a barcode: its fields in order; [W] and [X] are nested parts (such as dates). */
class g9_2(
    val d: Any? = null, val e: Any? = null, val i: Any? = null, val v: Any? = null, val w: Any? = null,
    val W: g9_2? = null, val X: g9_2? = null, val Y: Any? = null, val Z: Any? = null, val a0: Any? = null,
    val b0: Any? = null, val c0: Any? = null, val d0: Any? = null, val e0: Any? = null,
)

/** A contact part: name, organization, title, phones, emails, urls and addresses. */
class e9_2(
    val d: g9_2? = null,
    val e: Any? = null,
    val i: Any? = null,
    val v: Array<g9_2?>? = null,
    val w: Array<g9_2?>? = null,
    val W: Array<String>? = null,
    val X: Array<g9_2?>? = null,
)

/** Adds the endpoint's parameters to a beacon URL: the application id and the server id. */
object H6_2 {
    fun a(builder: HttpUrl.Builder, endpoint: e4.a_2, serverId: Any?) {
        builder.addQueryParameter("app", endpoint.a)
        builder.addQueryParameter("srv", serverId.toString())
    }
}

/** Compose UI's composed modifier: [factory] makes the modifier in each composition that uses it. */
object W5_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(modifier: androidx.compose.ui.Modifier, inspector: androidx.compose.ui.platform.InspectorInfo.() -> Unit, factory: Any): androidx.compose.ui.Modifier =
        modifier.composed(inspector, factory as @androidx.compose.runtime.Composable androidx.compose.ui.Modifier.() -> androidx.compose.ui.Modifier)
}

/** Compose's rememberSaveable with a saver and an initializer. */
object E5_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun c(inputs: Array<*>, saver: k7.h_2, init: () -> Any?, composer: runtime.Composer, changed: Int, defaults: Int): Any {
        var value: Any? = null
        composer.compose { value = androidx.compose.runtime.saveable.rememberSaveable(*inputs, saver = saver as androidx.compose.runtime.saveable.Saver<Any, out Any>, init = { init()!! }) }
        return value!!
    }

    /** The preferences data store's file in the app's files. */
    @JvmStatic
    fun a(context: android.content.Context, fileName: String): java.io.File =
        java.io.File(context.applicationContext.filesDir, "datastore/$fileName")
}

/** The debugging session's host application: the one the SDK core was given. */
object W0_2 {
    @JvmStatic
    fun f(): android.app.Application? = core.MobileCore.shared.application
}

/** A rectangle from an offset and a size. */
object I0_2 {
    @JvmStatic
    fun a(offset: Long, size: Long): D0.d_2 {
        val x = D0.c_2.c(offset)
        val y = D0.c_2.d(offset)
        return D0.d_2(x, y, x + D0.c_2.c(size), y + D0.c_2.d(size))
    }
}

/** A state's value shown as text in [color] (an unidentified library composable, written from its caller). */
object S6_2 {
    @JvmStatic
    fun a(state: androidx.compose.runtime.State<*>?, color: androidx.compose.ui.graphics.Color?, composer: runtime.Composer, changed: Int) = composer.compose {
        androidx.compose.material.Text(state?.value.toString(), color = color ?: androidx.compose.ui.graphics.Color.Unspecified)
    }
}

/** A plain box in [modifier] (an unidentified library composable taking a modifier and colours). */
object N8_2 {
    @JvmStatic
    fun a(modifier: androidx.compose.ui.Modifier?, colors: l0.B_2?, composer: runtime.Composer, changed: Int) = composer.compose {
        androidx.compose.foundation.layout.Box(modifier ?: androidx.compose.ui.Modifier)
    }
}
