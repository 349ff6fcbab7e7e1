// Play services' binder proxy base under the name the cancel listener uses (the ipc stand-in).
package binder

typealias BaseProxy = ipc.RemoteCreator
