// Stand-in for the source of app.nav.ItemList's prefetch (an unidentified library's type; only its type is used).
package app.list

class ListSource
