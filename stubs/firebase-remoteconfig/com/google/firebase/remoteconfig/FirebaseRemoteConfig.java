// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
// registry): the app holds it only as a field type, so it has no members.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private FirebaseRemoteConfig() {
    }
}
