// Stand-in for the barcode library's logging event builder, which no registry serves.
package telemetry

class LogEventBuilder(@JvmField val kind: Int) {
    @JvmField var modelType: Any? = null
    @JvmField var modelInfo: Any? = null
}
