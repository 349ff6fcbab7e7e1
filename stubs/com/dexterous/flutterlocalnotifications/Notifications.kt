// Stand-in for the local notifications plugin's permission request listener, which no registry serves.
package com.dexterous.flutterlocalnotifications

interface h_2 {
    fun k(granted: Boolean)
    fun t()
}
