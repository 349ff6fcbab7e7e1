// Stand-in for the logging library's object encoder under the name `encoding.Handler2` (method `reject`): the same
// encoder as encoders.Handler2.
package encoding

interface Handler2 : encoders.Handler2 {
    fun reject(value: Any?, context: Any?)

    override fun encode(value: Any?, context: Any?) = reject(value, context)
}
