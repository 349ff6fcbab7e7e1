// Stand-in for a paint source type of an unidentified library section.
package painting

open class PaintSource
