// Stand-in for a plugin's channel holder, which no registry serves: the result it answers.
package channels

class PluginChannel(@JvmField val messenger: Any?)
