// Stand-in name for the Flutter engine's binary messenger, which no registry serves.
package messaging

typealias BinaryMessenger = io.flutter.plugin.common.BinaryMessenger
