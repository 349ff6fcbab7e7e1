// Stand-in for a shrunk Compose UI value that SwitchFunction0 hands back as it is.
package l1

class o_2
