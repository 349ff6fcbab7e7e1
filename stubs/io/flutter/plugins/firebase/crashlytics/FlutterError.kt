// Stand-in for the crash reporting Flutter plugin's error type, which no registry serves.
package io.flutter.plugins.firebase.crashlytics

class FlutterError(message: String?) : Exception(message)
