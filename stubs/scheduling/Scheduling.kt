// Stand-in for the data transport's priorities, which no registry serves.
package scheduling

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
