// Stand-ins for shrunk lifecycle library types: a view holder, the saved-state handles view model and its
// factory, and an owner of a view model store.
package androidx.lifecycle

import kotlin.reflect.KClass
import androidx.lifecycle.viewmodel.CreationExtras

open class c0_2(@JvmField val e: Any? = null)

/** The view model that keeps saved-state handles. */
class T_2 : ViewModel()

/** Builds the saved-state handles view model. */
class P_2(@JvmField val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = T_2() as T
}

open class e0_2 : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
}
