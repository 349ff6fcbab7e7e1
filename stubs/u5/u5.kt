// Stand-in for the location library's listener notifier, which no registry serves under this name.
package u5

interface h_2 {
    fun F(listener: Q5.d_2)
}
