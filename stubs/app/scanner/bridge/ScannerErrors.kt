// Stand-in for the barcode scanner Flutter plugin's start errors and its pending analyze result, which
// no registry serves.
package app.scanner.bridge

/** The scanner was already started. */
class DetectorOptions : Exception()

/** The camera could not be opened. */
class EventSendCoroutine : Exception()

/** The device has no camera. */
class ParcelWriterHelper : Exception()

/** Holds the result of the image analysis in progress. */
class CameraDeviceCallbackHolder {
    @JvmField var pendingResult: Any? = null
}
