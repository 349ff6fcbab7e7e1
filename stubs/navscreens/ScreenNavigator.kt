// Stand-in for navigation-compose's composable navigator (navscreens.ScreenNavigator).
package navscreens

class ScreenNavigator
