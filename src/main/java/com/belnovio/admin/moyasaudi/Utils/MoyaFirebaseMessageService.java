/*
 * Receives Firebase Cloud Messaging callbacks: onMessageReceived reads the incoming message's data
 * payload map after the superclass handler runs, and onDeletedMessages defers to the superclass.
 */
package com.belnovio.admin.moyasaudi.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MoyaFirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = "MoyaFirebaseMessageServ";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getData();

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
