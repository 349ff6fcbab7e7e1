// Stand-ins for two library menu callback types that carry no member here.
package foundation

interface MenuCallback

interface MenuListener
