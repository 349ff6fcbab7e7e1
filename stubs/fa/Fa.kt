// Stand-in for okio's class-path resource file system and zip index, which okio keeps internal: it hands
// reading and listing on to okio's system file system.
package fa

import app.dispatch2.SwitchFunction0
import okio.BufferedSource
import okio.FileHandle
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

/** A file system that can list a directory. */
interface c_2 {
    fun list(dir: Path): List<Path>
}

/** The system file system: lists directories and opens files for reading. */
class j_2(private val fileSystem: FileSystem = FileSystem.SYSTEM) : c_2 {
    fun c(path: Path): FileHandle = fileSystem.openReadOnly(path)
    override fun list(dir: Path): List<Path> = fileSystem.list(dir)
}

/** The class loader's resources: its roots are directories and jars, listed by SwitchFunction0 case 3. */
class f_2(@JvmField val b: ClassLoader, @JvmField val c: j_2 = j_2()) {
    @Suppress("UNCHECKED_CAST")
    val roots: List<Pair<c_2, Path>> by lazy { SwitchFunction0(this, 3).invoke() as List<Pair<c_2, Path>> }

    /** The names in [dir] (relative to the class path) under every root that has it. */
    fun list(dir: String): Set<String> {
        val names = LinkedHashSet<String>()
        for ((fileSystem, root) in roots) {
            try {
                fileSystem.list(root / dir).forEach { names.add(it.name) }
            } catch (ignored: java.io.IOException) {
            }
        }
        return names
    }

    companion object {
        @JvmField
        val e: Path = "/".toPath()
    }
}

/** One central directory entry: its path in the zip and its local header offset. */
class g_2(@JvmField val a: Path, @JvmField val h: Long) {
    val children = ArrayList<Path>()
}

/** Keeps every entry but class files. */
object e_2 {
    @JvmField
    val d: (g_2) -> Boolean = { !it.a.name.endsWith(".class", ignoreCase = true) }
}

/** Zip reading helpers. */
object k_2 {
    fun b(value: Int): String = "0x" + Integer.toHexString(value)

    /** Reads one central directory file header. */
    fun c(source: BufferedSource): g_2 {
        val signature = source.readIntLe()
        if (signature != 33639248) throw java.io.IOException("bad zip: expected " + b(33639248) + " but was " + b(signature))
        source.skip(24L)
        val nameSize = source.readShortLe().toInt() and 0xffff
        val extraSize = source.readShortLe().toInt() and 0xffff
        val commentSize = source.readShortLe().toInt() and 0xffff
        source.skip(8L)
        var offset = source.readIntLe().toLong() and 0xffffffffL
        val name = source.readUtf8(nameSize.toLong())
        var extraLeft = extraSize.toLong()
        while (extraLeft >= 4L) {
            val headerId = source.readShortLe().toInt() and 0xffff
            val dataSize = (source.readShortLe().toInt() and 0xffff).toLong()
            extraLeft -= 4L + dataSize
            // The zip64 extra field carries the real offset when the 32-bit one is full.
            if (headerId == 1 && offset == 0xffffffffL && dataSize >= 8L) {
                offset = source.readLongLe()
                source.skip(dataSize - 8L)
            } else {
                source.skip(dataSize)
            }
        }
        source.skip(extraLeft + commentSize)
        return g_2(("/" + name).toPath(), offset)
    }

    /** Indexes the entries by path, adding every parent directory with its children. */
    fun a(entries: List<g_2>): Map<Path, g_2> {
        val index = LinkedHashMap<Path, g_2>()
        index[f_2.e] = g_2(f_2.e, -1L)
        for (entry in entries) {
            if (index.containsKey(entry.a)) continue
            index[entry.a] = entry
            var child = entry.a
            var parent = child.parent
            while (parent != null) {
                val parentEntry = index.getOrPut(parent) { g_2(parent!!, -1L) }
                if (!parentEntry.children.contains(child)) parentEntry.children.add(child)
                if (parentEntry.h != -1L || parentEntry.children.size > 1) break
                child = parent
                parent = child.parent
            }
        }
        return index
    }
}
