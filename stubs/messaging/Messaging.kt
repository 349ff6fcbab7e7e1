// Stand-in for the barcode library's logging value holder, which no registry serves.
package messaging

class BinaryMessengerHolder {
    @JvmField var value: Any? = null
}
