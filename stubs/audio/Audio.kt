// Stand-in for the media transcoder's audio stretcher, which no registry serves (held, never called).
package audio

interface Stretcher
