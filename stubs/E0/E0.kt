// Stand-in for a library state holder, which no registry serves under this name.
package E0

class b_2

/** A focus state. */
class p_2
