// Stand-in for the attribution SDK's internal step, which no registry serves in this version: it runs
// the posted work.
package com.appsflyer.internal

import android.content.Context

class AFc1bSDK

class AFj1rSDK {
    companion object {
        @JvmStatic
        fun b(sdk: AFj1rSDK, context: Context, work: Runnable, c: AFc1bSDK) = work.run()
    }
}
