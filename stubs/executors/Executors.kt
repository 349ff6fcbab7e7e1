// The crash reporter's workers under the name the user id writer uses.
package executors

typealias ListenerRegistry = crashlytics.Workers
