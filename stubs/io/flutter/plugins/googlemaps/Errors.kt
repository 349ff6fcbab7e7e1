// Stand-in for the maps plugin's error type, which no registry serves.
package io.flutter.plugins.googlemaps

class z_2(val details: Any?, val code: String?, override val message: String?) : Throwable(message)
