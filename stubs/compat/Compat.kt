// Stand-in for the web view library's provider wrapper for a context.
package compat

class WebViewProviderCompat(@JvmField val context: android.content.Context)
