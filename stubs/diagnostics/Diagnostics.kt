// Stand-in name for the mobile SDK core's logger: the one in logging.
package diagnostics

typealias Logger2 = logging.Logger2
