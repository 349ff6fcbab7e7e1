// Stand-in for Compose's saveable state holder (saveable.SaveableHolder): saved states by key.
package saveable

class SaveableHolder {
    val states = LinkedHashMap<Any?, Any?>()

    fun removeState(key: Any?) {
        states.remove(key)
    }
}
