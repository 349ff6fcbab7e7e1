package com.adobe.marketing.mobile.assurance.internal.ui

import android.app.Activity
import android.os.Bundle
import app.assurance.destination.AssuranceContentLambda
import assurance.ComponentRegistry

/**
 * The session's screens: its content is a themed surface holding the navigation host for the active session's
 * phase. Without an active session there is nothing to show, and the activity finishes.
 */
class AssuranceActivity : Activity() {
    var content: AssuranceContentLambda? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = ComponentRegistry.sessionUiHandler
        if (session == null) {
            finish()
            return
        }
        content = AssuranceContentLambda(this, session.navState, 2)
        session.screens = this
    }
}
