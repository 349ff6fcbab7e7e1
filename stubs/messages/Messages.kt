// Stand-in for a Play services client message, which no registry serves: the result it carries.
package messages

class ResultMessage(@JvmField val result: Any?)
