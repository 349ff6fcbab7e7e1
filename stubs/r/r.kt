// Stand-in for the barcode library's person name (kind 3) and calendar event (kind 2) values, which no
// registry serves under this name.
package r

data class u1_2(val a: Any?, val b: Any?, val c: Any?, val d: Any?, val e: Any?, val f: Any?, val g: Any?, val kind: Int)
