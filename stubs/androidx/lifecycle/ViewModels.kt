// Stand-in for the lifecycle library's view model and its factory under the names the code uses.
package androidx.lifecycle

abstract class X_2

interface a0_2 {
    fun <T : X_2> create(modelClass: Class<T>): T
}
