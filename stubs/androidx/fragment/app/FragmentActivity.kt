// Stand-in for androidx.fragment's activity, which no registry serves (no fragments are hosted).
package androidx.fragment.app

open class FragmentActivity : android.app.Activity()
