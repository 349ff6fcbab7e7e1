// Stand-in for Compose animation's two-way converter (converters.*): from a vector back to a value.
package converters

class EventFlowGovernor(@JvmField val getEventFlowStateFlow: Function1<Any?, Any?>)
