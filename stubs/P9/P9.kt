// Stand-in for the serialization library's schema cache key, which no registry serves under this name.
package P9

class k_2
