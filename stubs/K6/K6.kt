// Stand-in for the barcode library's contact value, which no registry serves under this name.
package K6

data class c_2(val a: Any?, val b: Any?, val c: Any?, val d: List<Any?>, val e: List<Any?>, val f: List<Any?>, val g: List<Any?>)
