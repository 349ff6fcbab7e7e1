// Stand-in name for the Flutter binary messenger (the engine stand-in's type).
package app.channels

typealias PlatformMessenger = io.flutter.plugin.common.BinaryMessenger
