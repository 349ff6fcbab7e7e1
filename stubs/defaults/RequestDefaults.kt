// Stand-in for the mobile SDK core's default request list.
package defaults

object RequestDefaults {
    @JvmField val list: List<String> = emptyList()
}
