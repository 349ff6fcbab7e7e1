// Stand-in for the camera library's image, which no registry serves under this name.
package G

interface X_2 {
    fun close()
}
