// Stand-in for the Compose path's addPath over platform paths.
package app.paths

import app.ui.AndroidPath

object PathUtils {
    @JvmStatic fun addPath(target: AndroidPath, path: AndroidPath) = target.internalPath.addPath(path.internalPath)
}
