// The Flutter method call handler under its other name (the engine stand-in's type).
package G7

typealias a_2 = io.flutter.plugin.common.MethodChannel.MethodCallHandler
