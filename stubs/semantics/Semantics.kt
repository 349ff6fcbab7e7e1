// Stand-in for Compose UI's semantics configuration (semantics.*): keys, an action with its label, and the
// receiver that holds the values set.
package semantics

class SemanticsKey<T>(@JvmField val name: String) {
    fun setValue(receiver: SemanticsReceiver, property: Any?, value: T) = receiver.set(this, value)
}

class SemanticsAction(@JvmField val label: String?, @JvmField val action: Function0<*>?)

class SemanticsReceiver {
    val values = LinkedHashMap<SemanticsKey<*>, Any?>()

    fun <T> set(key: SemanticsKey<T>, value: T) {
        values[key] = value
    }
}

object SemanticsPropertyKeys {
    @JvmField val booleanKey = SemanticsKey<Boolean>("ToggleableState")
}

object SemanticsActionKeys {
    @JvmField val actionKey = SemanticsKey<SemanticsAction>("OnClick")
}

/** The property descriptors of the semantics receiver's delegated properties. */
object SettingsDependencies {
    @JvmField val properties = arrayOfNulls<Any>(8)
}
