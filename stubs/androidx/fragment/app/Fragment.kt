// Stand-in for the fragment library's fragment, under the name the code uses: it prints as its class and id.
package androidx.fragment.app

open class H_2(val id: Int) {
    override fun toString() = "${javaClass.simpleName}{$id}"
}
