// Stand-in for compiled-form names of Compose foundation's lazy lists (f0.*): parameter types only.
package f0

class g_2

class u_2

class L_2
