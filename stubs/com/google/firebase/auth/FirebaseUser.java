// Stand-in for Firebase Authentication's FirebaseUser (not served): an anonymous user's id.
package com.google.firebase.auth;

public final class FirebaseUser {
    public final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
