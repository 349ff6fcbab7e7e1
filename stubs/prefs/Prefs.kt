// Stand-in for the data store's file producer.
package prefs

fun interface FileProducer : () -> Any?
