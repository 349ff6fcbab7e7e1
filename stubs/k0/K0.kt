// Stand-in for a compiled-form Compose foundation pager state (k0.z_2): a parameter type only.
package k0

class z_2
