// Placeholder for the first-commit app/callbacks/MultiLambda.kt while it is out of this build: its
// constructor, and its call handing the result on to the captured function.
package app.callbacks

class MultiLambda(@JvmField val owner: Any?, @JvmField val captured: Any?, @JvmField val extra: Any?, @JvmField val caseIndex: Int) :
    Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = (captured as? (Any?) -> Any?)?.invoke(p1)
}
