package restart

import runtime.updateChangedFlags
import app.auth.AssuranceHeader
import runtime.Composer

/** Recomposes the header with the flags it was first composed with. */
class RestartBlock(private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) = AssuranceHeader.Content(updateChangedFlags(changed or 1), composer)
}
