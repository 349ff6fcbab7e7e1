// Stand-in for Compose UI's pointer event and pass (O0.*) under their compiled names.
package O0

class g_2

class h_2
