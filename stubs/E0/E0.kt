// Stand-in for a library state holder, which no registry serves under this name.
package E0

class b_2
