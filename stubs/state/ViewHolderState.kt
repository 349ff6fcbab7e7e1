// Stand-in for a Flutter system channel object that holds the handler ([delegate]) answering its calls.
package state

class ViewHolderState(@JvmField var delegate: Any?)
