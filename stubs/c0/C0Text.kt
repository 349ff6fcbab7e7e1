// Stand-in for a shrunk Compose text type that SwitchFunction0 wraps.
package c0

class W_2
