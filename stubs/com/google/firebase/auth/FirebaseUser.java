// Stands in for Firebase Auth's com.google.firebase.auth.FirebaseUser: a signed-in (anonymous) account and its uid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
