// Stand-in for the logging library's value builder behind RecordSnapshot: six slots the snapshot copies.
package records

class RecordBuilder {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null
}
