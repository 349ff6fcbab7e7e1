// Stand-ins for the Flutter engine's system channel types (io.flutter.embedding.engine.systemchannels),
// which no registry serves: a platform view touch, and the text input client's
// configuration and editing state; the scanner plugin's device orientation.
package channel.handlers

/** One touch on a platform view, as the Dart side sends it. */
class ViewTouch(
    @JvmField val viewId: Int,
    @JvmField val downTime: Number,
    @JvmField val eventTime: Number,
    @JvmField val action: Int,
    @JvmField val pointerCount: Int,
    @JvmField val rawPointerPropertiesList: Any?,
    @JvmField val rawPointerCoords: Any?,
    @JvmField val metaState: Int,
    @JvmField val buttonState: Int,
    @JvmField val xPrecision: Float,
    @JvmField val yPrecision: Float,
    @JvmField val deviceId: Int,
    @JvmField val edgeFlags: Int,
    @JvmField val source: Int,
    @JvmField val flags: Int,
    @JvmField val motionEventId: Long,
)

/** The text input client's configuration; [autofill] carries the client's initial editing value. */
class InputConfiguration(@JvmField val autofill: Autofill?) {
    class Autofill(@JvmField val v: Any?)
}

/** Text with its composing range [start, end). */
class EditingValue(@JvmField val text: String, @JvmField val start: Int, @JvmField val end: Int)

enum class DeviceOrientation { PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }
