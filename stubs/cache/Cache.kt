// Stand-in for the barcode library's scan and result caches, which no registry serves.
package cache

object ScanCache {
    @JvmField val entries = HashMap<Any, Any?>()
}

object ResultCache {
    @JvmField val entries = HashMap<Any, Any?>()
}
