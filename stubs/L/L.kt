// Stand-in for a camera library configuration type (L.h_2), which no registry serves under this name.
package L

class h_2
