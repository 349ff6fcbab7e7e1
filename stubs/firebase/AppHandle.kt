// Stand-in for the Firebase app handle that component factories receive, which no registry serves.
package firebase

class AppHandle(val name: String)
