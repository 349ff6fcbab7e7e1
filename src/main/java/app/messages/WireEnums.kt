package app.messages

// The enums that ApiMessageCodec (kinds other than 0) carries under the type bytes 129 to 133, each by its raw value.

enum class WireEnum129(val raw: Int) { FIRST(0), SECOND(1) }

enum class WireEnum130(val raw: Int) { FIRST(0), SECOND(1) }

enum class WireEnum131(val raw: Int) { FIRST(0), SECOND(1) }

enum class WireEnum132(val raw: Int) { FIRST(0), SECOND(1) }

enum class WireEnum133(val raw: Int) { FIRST(0), SECOND(1) }
