// Stand-in for the extras a view model factory may be given.
package viewmodel

class Extras(val map: Map<String, Any?> = emptyMap())
