// The crash reporter's user metadata under the name the session metadata writer uses.
package app.session

typealias ClientHolder = crashlytics.UserMetadata
