// Stand-in for the logging library's encoder configuration (registers an object encoder for a class).
package encoderconfig

interface EncoderConfig {
    fun registerEncoder(type: Class<*>, encoder: encoders.Handler2): EncoderConfig
}
