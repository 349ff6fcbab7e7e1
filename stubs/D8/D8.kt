// Stand-in for a shrunk library change set.
package D8

class i_2
