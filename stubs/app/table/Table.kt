// Stand-in for the source of app.nav.StateTable (an unidentified library's type; only its type is used).
package app.table

class TableSource
