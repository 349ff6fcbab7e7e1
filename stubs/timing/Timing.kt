// Stand-in for the media transcoder's time interpolator, which no registry serves (held, never called).
package timing

interface TimeMapper
