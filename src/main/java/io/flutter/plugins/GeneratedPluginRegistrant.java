/*
 * Builds one new instance of each of twelve plugins and adds them to the engine's plugin registry,
 * in the order listed, on every call of registerWith.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's plugins on its engine; Flutter's activity calls it as it configures the engine. */
public final class GeneratedPluginRegistrant {
    /**
     * Plugin instances are made here on each call rather than shared, and the registry receives
     * them in exactly this order, with the app's own plugin first.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new app.plugin.AppPlugin());
        flutterEngine.getPlugins().add(new barcode.ScannerPlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin());
        flutterEngine.getPlugins().add(new urllauncher.UrlLauncherPlugin());
        flutterEngine.getPlugins().add(new preferences.SharedPreferencesPlugin());
        flutterEngine.getPlugins().add(new app.firebasecore.FirebaseCoreBridge());
        flutterEngine.getPlugins().add(new app.webview.WebViewPlugin());
        flutterEngine.getPlugins().add(new aep.AepCorePlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.localauth.LocalAuthPlugin());
        flutterEngine.getPlugins().add(new com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.googlemaps.GoogleMapsPlugin());
    }
}
