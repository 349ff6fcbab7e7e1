// Stand-in for a shrunk library activity tracker: it keeps the last activity handed to it.
package m3

class a_2 {
    @JvmField var activity: android.app.Activity? = null

    companion object {
        @JvmStatic
        fun a(tracker: a_2, activity: android.app.Activity) {
            tracker.activity = activity
        }
    }
}
