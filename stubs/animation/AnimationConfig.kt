// Stand-in for an animation configuration type of an unidentified library section.
package animation

open class AnimationConfig
