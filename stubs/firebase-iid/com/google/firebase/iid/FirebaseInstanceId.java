// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the push token comes from
// Google's cloud, which can't be reached here, and the served SDK stops the test JVM under
// Robolectric. Like the SDK before a token has been generated, getToken() answers null.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token, or null while none has been generated (always, here). */
    public String getToken() {
        return null;
    }
}
