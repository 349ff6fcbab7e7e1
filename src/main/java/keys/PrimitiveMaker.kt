package keys

import com.google.crypto.tink.shaded.protobuf.MessageLite

/** Makes the primitive of [primitiveClass] from a key. */
abstract class PrimitiveMaker(@JvmField val primitiveClass: Class<*>?) {
    abstract fun create(key: MessageLite?): Any?
}
