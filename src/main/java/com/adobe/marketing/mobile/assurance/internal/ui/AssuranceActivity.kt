package com.adobe.marketing.mobile.assurance.internal.ui

import android.app.Activity

/** The session-inspection screen; its content is set up by the Assurance UI. */
class AssuranceActivity : Activity()
