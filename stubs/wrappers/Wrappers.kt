// Stand-in for the biometric library's context wrapper.
package wrappers

class ActivityWrapper(@JvmField val context: android.content.Context)
