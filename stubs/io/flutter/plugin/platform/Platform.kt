// Stand-in for the Flutter engine's platform views (io.flutter.plugin.platform), which no registry
// serves: view factories by type, the controller that keeps the created views by id, and the channel
// handler that focuses, touches, turns and disposes them. There is no compositor: views are plain views.
package io.flutter.plugin.platform

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import channel.handlers.ViewTouch
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.common.MessageCodec
import java.nio.ByteBuffer

interface PlatformView {
    val view: View?
    fun dispose() {}
}

/** Decodes a factory's creation arguments. */
class CreationArgsCodec(private val codec: MessageCodec<Any?>) {
    fun b(buffer: ByteBuffer): Any? = codec.decodeMessage(buffer)
}

/** A platform view factory: [a] decodes its creation arguments, a(context, id, args) makes the view. */
abstract class h_2(codec: MessageCodec<Any?>?) {
    @JvmField val a: CreationArgsCodec = CreationArgsCodec(codec ?: io.flutter.plugin.common.StandardMessageCodec.INSTANCE)

    abstract fun a(context: Context, viewId: Int, args: Any?): PlatformView
}

/** The registry of factories by view type. */
class PlatformViewRegistry {
    @JvmField val b = HashMap<String, h_2>()

    fun registerViewFactory(viewType: String, factory: h_2): Boolean = b.put(viewType, factory) == null
}

/** The controller: its registry, context, JNI and the views by id. */
class p_2(@JvmField val c: Context, @JvmField val e: FlutterJNI?) {
    @JvmField val a = PlatformViewRegistry()
    @JvmField val i = HashMap<Int, PlatformView>()

    fun viewOf(id: Int): View =
        i[id]?.view ?: throw IllegalStateException("Sending touch to an unknown view with id: $id")
}

/** The platform views channel's handler over the controller [b]. */
class o_2(@JvmField val b: Any) {
    private val controller get() = b as p_2

    fun c(id: Int) {
        controller.viewOf(id).clearFocus()
    }

    fun i(touch: ViewTouch) {
        val event = MotionEvent.obtain(touch.downTime.toLong(), touch.eventTime.toLong(), touch.action, 0f, 0f, touch.metaState)
        controller.viewOf(touch.viewId).dispatchTouchEvent(event)
        event.recycle()
    }

    fun l(id: Int, direction: Int) {
        controller.viewOf(id).layoutDirection = direction
    }

    fun e(id: Int) {
        val view = controller.i.remove(id) ?: throw IllegalStateException("Disposing unknown platform view with id: $id")
        view.dispose()
    }
}
