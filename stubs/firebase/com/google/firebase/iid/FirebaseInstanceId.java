/*
 * Stand-in for Firebase's FirebaseInstanceId (Firebase needs a Firebase project, Google Play
 * services and Google's servers). Only what the app calls: getInstance() and getToken(), which
 * answers an id that this stand-in makes once and keeps for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
