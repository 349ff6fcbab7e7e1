// Stand-in for the key-format message type (a_2) of Tink's shaded protobuf, which tink-android names otherwise.
package com.google.crypto.tink.shaded.protobuf

open class a_2
