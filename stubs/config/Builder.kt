// Stand-in for the logging library's value builder behind SessionCredentials: two slots the value copies.
package config

class Builder {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
}
