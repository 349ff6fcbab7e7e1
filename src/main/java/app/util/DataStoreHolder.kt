/*
 * Holds a FlowWrapper store next to the UTF-8 charset name, kept as a shared constant.
 */
package app.util

import java.nio.charset.StandardCharsets

import store.FlowWrapper

class DataStoreHolder(@JvmField val dataStore: FlowWrapper) {
    companion object {
        @JvmField
        val charsetName: String = StandardCharsets.UTF_8.name()
    }
}
