// Stand-in for a library's lock object (locks.SyncLock): a plain monitor.
package locks

class SyncLock
