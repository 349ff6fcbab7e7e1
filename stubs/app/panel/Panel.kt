// Stand-in for the scope of app.nav.PanelBox (an unidentified library's type; only its type is used).
package app.panel

class PanelScope
