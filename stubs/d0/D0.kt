// Stand-in for Compose foundation's press interaction (d0.n_2) under its compiled name.
package d0

class n_2
