// Stand-in for the compiled forms of Compose UI's materializerOf and stringResource that the decompiled
// composables of app.auth call: they hand on to the real materializer and to the string resource lookup.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.auth

import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import lambdas.ComposableLambda

object Materializers {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun materializerOf(modifier: Modifier): ComposableLambda = ComposableLambda(androidx.compose.ui.layout.materializerOf(modifier))
}

object StringResources {
    @JvmStatic
    fun stringResource(id: Int, composer: runtime.Composer): String {
        var text = ""
        composer.compose { text = stringResource(id) }
        return text
    }
}
