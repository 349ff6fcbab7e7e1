// Stand-ins for the maps plugin's shrunk listener and marker controller holders.
package io.flutter.plugins.googlemaps

class o_2(@JvmField val d: Any?)

class v_2(@JvmField val c: Any?)
