// Stand-in for an encoder's field descriptor property (an annotation instance), keyed by its class.
package dispatch

interface MethodDispatcher
