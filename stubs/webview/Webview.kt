// Stand-in for the maps marker manager's click filter.
package webview

interface FeatureProvider {
    fun isVisible(key: mapmodel.Marker): Boolean
}
