/*
 * Stand-in for Firebase's DatabaseReference: a location in the stand-in database. The app only
 * obtains the root reference, so it has no members of its own.
 */
package com.google.firebase.database;

public class DatabaseReference {
}
