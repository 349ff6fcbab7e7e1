// Stand-in for a Compose indication instance type (b0.i0_2): the supertype of the destinations' shared base.
package b0

interface i0_2
