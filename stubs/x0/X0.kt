// Stand-in for a compiled-form Compose state type (x0.r_2): a parameter type only.
package x0

class r_2
