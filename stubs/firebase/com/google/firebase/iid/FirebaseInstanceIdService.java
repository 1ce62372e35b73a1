/*
 * Stand-in for Firebase's FirebaseInstanceIdService: a plain Android Service with the token
 * refresh callback that the app overrides. Nothing here talks to Firebase.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
