// Stand-in for the session screens' floating button settings, which no registry serves (type only).
package app.settings

class ToolbarMenu
