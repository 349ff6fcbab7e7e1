// The Firebase core Flutter plugin (which no registry serves) under the name its app deletion uses: the one in
// app.firebasecore, with its apps' entries as `registry`.
package plugins

typealias FirebaseCoreBridge = app.firebasecore.FirebaseCoreBridge
