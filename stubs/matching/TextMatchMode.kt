// Stand-in for the rules engine's string matching option.
package matching

enum class TextMatchMode { CASE_SENSITIVE, CASE_INSENSITIVE }
