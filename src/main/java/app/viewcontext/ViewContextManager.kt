package app.viewcontext

/** The screen the user sees: the resumed activity's name, or null while none is resumed. */
class ViewContextManager {
    @Volatile
    var viewContext: Any? = null
}
