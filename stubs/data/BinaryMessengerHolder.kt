// Stand-in for the logging library's value builder behind FloatBounds (not a Flutter messenger): five slots the
// bounds copy.
package data

class BinaryMessengerHolder {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
}
