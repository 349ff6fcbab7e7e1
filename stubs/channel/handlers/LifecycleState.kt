// Stand-in for the Flutter engine's app lifecycle states, which no registry serves.
package channel.handlers

enum class LifecycleState { DETACHED, RESUMED, INACTIVE, HIDDEN, PAUSED }
