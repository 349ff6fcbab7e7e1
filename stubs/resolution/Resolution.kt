// Stand-in for the camera library's resolution selector: an aspect ratio strategy, a resolution
// strategy and an optional filter.
package resolution

class PrimaryStrategy(val ratio: Int)

class SecondaryStrategy(val width: Int, val height: Int)

class ResolutionSelector(val primary: PrimaryStrategy?, val secondary: SecondaryStrategy?, val filter: Any?)
