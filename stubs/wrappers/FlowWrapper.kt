// Stand-in for the font resolver's cache holder (wrappers.FlowWrapper): its lock and cache.
package wrappers

class FlowWrapper(@JvmField val lock: Any = locks.SyncLock(), @JvmField val cache: Any = caching.ResultCache())
