/*
 * Stand-in for Firebase's Realtime Database entry point (not served by any registry). Only what
 * the app calls: getInstance() and getReference(), the root of an empty database kept in memory.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final DatabaseReference root = new DatabaseReference();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
