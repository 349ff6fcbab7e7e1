// Stand-in for the preferences data store's shrunk key holder.
package P1

class b_2(@JvmField val a: String)
