// Stand-in for the renderer's GL texture.
package texture

class Texture(@JvmField val target: Int)
