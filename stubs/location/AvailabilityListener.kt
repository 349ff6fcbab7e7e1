// Stand-in for the location library's availability callback.
package location

import com.google.android.gms.location.LocationAvailability

fun interface AvailabilityListener {
    fun onAvailability(availability: LocationAvailability?)
}
