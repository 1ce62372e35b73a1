/*
 * Stand-in for Firebase's FirebaseMessagingService: a plain Android Service with the message
 * callbacks that the app overrides. No messages arrive from Firebase; a caller hands them in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
