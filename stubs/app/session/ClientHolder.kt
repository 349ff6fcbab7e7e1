// Stand-in for the crash reporter's user metadata, which no registry serves: its store and user id.
package app.session

import java.util.concurrent.atomic.AtomicMarkableReference

class ClientHolder(@JvmField val writer: Any, @JvmField val markedValue: AtomicMarkableReference<String?>)
