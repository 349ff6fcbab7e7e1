// Stand-in for the location library's location result, which no registry serves.
package com.google.android.gms.location

import android.location.Location

class LocationResult(val locations: List<Location>)

/** Whether locations are available. */
class LocationAvailability(val isLocationAvailable: Boolean)
