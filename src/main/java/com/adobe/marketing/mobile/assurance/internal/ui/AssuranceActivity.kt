package com.adobe.marketing.mobile.assurance.internal.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.assurance.destination.AssuranceContentLambda
import assurance.ComponentRegistry

/**
 * The session's screens: its content is a themed surface holding the navigation host for the active session's
 * phase. Without an active session there is nothing to show, and the activity finishes.
 */
class AssuranceActivity : ComponentActivity() {
    var content: AssuranceContentLambda? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = ComponentRegistry.sessionUiHandler
        if (session == null) {
            finish()
            return
        }
        content = AssuranceContentLambda(this, session.navState, 2).also { setContent { it(runtime.Composer(currentComposer), 0) } }
        session.screens = this
    }
}
