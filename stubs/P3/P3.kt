// Stand-in for the monitoring agent's body compression, which no registry serves.
package P3

enum class a_2(private val value: String) {
    UNCOMPRESSED("none"),
    GZIP("gzip");

    fun a(): String = value
}
