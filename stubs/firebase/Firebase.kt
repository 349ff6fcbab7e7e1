// The Firebase app registry under the name the firebase_core plugin's delete uses: the one in app.firebase.
package firebase

typealias FirebaseApp = app.firebase.FirebaseApp
