// Stand-in for okio's zip file system (internal to okio): lists the directories of an indexed jar.
package ea

import fa.c_2
import fa.g_2
import fa.j_2
import okio.Path

class H_2(@JvmField val zipPath: Path, @JvmField val fileSystem: j_2, @JvmField val entries: Map<Path, g_2>) : c_2 {
    override fun list(dir: Path): List<Path> =
        entries[dir.normalized()]?.children?.toList() ?: throw java.io.FileNotFoundException("not a directory: $dir")
}
