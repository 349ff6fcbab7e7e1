// The crash reporter's user metadata under the name SerialExecutor's key role uses.
package client

typealias ClientHolder = crashlytics.UserMetadata
