// Stand-in for the maps SDK's camera-update factory delegate, which no registry serves.
package app.maps

interface CameraUpdateDelegate
