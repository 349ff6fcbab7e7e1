// Stand-in for the serialization library's descriptor, which no registry serves under this name.
package L9

interface d_2
