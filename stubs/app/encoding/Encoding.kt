// Stand-in for the logging library's object encoder, field descriptor and encoder context under the names
// `app.encoding.*`: the same things as encoders.Handler2, FieldDescriptor and ValueWriter.
package app.encoding

import java.io.IOException

interface Handler2 : encoders.Handler2 {
    @Throws(IOException::class)
    fun handle(value: Any?, context: Any?)

    @Throws(IOException::class)
    override fun encode(value: Any?, context: Any?) = handle(value, context)
}

class FieldSpec(name: String, properties: Map<*, *>) : encoders.FieldDescriptor(name, properties)

interface EncoderContext {
    @Throws(IOException::class)
    fun add(descriptor: FieldSpec, value: Any?): EncoderContext
}
