// Stand-in for the barcode library's wifi value, which no registry serves under this name.
package A7

data class b_2(val a: Any?, val b: Any?, val kind: Int, val c: Any?)
