// Stand-in for the barcode library's geo point value, which no registry serves under this name.
package B6

data class c_2(val a: Any?, val b: Any?)
