// Stand-in for the Compose row/column measure result: the children placed, the cross size and positions.
package app.measure

class MeasureResult(@JvmField val endIndex: Int, @JvmField val crossAxisSize: Int, @JvmField val mainAxisPositions: IntArray)
