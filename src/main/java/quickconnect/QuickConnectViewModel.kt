package quickconnect

import androidx.lifecycle.ViewModel
import assurance.AssuranceEnvironment
import assurance.AssuranceStateManager

class QuickConnectViewModel(val manager: AssuranceStateManager, val environment: AssuranceEnvironment) : ViewModel()
