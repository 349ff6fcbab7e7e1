// Stand-in for the camera library's target options (the use case's class and name).
package camerainternal

import androidx.camera.core.impl.Config

object TargetOptions {
    @JvmField val TARGET_CLASS = Config.Option<Class<*>>("camerax.core.target.class", Class::class.java)
    @JvmField val TARGET_NAME = Config.Option<String>("camerax.core.target.name", String::class.java)
}
