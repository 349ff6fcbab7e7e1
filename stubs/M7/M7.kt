// Stand-in for the barcode library's value types, which no registry serves under these names.
package M7

/** An address. */
data class a_2(val a: Any?, val b: Any?)

/** A calendar date. */
data class b_2(val a: Any?)

/** A driver license. */
data class c_2(
    val a: Any?, val b: Any?, val c: Any?, val d: Any?, val e: Any?, val f: Any?, val g: Any?,
    val h: Any?, val i: Any?, val j: Any?, val k: Any?, val l: Any?, val m: Any?, val n: Any?,
)

/** An email. */
data class d_2(val a: Any?, val b: Any?, val c: Any?, val d: Any?)

/** An SMS. */
data class e_2(val a: Any?, val b: Any?)

/** A phone. */
data class f_2(val a: Any?, val b: Any?)

/** A URL bookmark. */
data class g_2(val a: Any?, val b: Any?, val c: Boolean)
