// The crash reporter's workers under the name the custom key writer uses.
package registry

typealias ListenerRegistry = crashlytics.Workers
