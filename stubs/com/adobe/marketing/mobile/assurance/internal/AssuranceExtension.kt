// Stand-in for the debugging extension and its session orchestrator, which no registry serves.
package com.adobe.marketing.mobile.assurance.internal

import assurance.AssuranceSession

class SessionOrchestrator(@JvmField var session: AssuranceSession?)

class AssuranceExtension(@JvmField val sessionOrchestrator: SessionOrchestrator)
