// Stand-in name for the Flutter engine's binary messenger, which no registry serves.
package messenger

typealias Messenger = io.flutter.plugin.common.BinaryMessenger
