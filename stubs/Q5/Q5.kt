// Stand-in for the location library's location callback, which no registry serves under this name.
package Q5

import com.google.android.gms.location.LocationResult

fun interface d_2 {
    fun b(result: LocationResult)
}
