/*
 * Runs as a Firebase instance-id service: when the registration token is refreshed, onTokenRefresh
 * reads the current token from FirebaseInstanceId and then calls the superclass handler.
 * sendTokenToServer obtains the root reference of the default Firebase Realtime Database.
 */
package com.belnovio.admin.moyasaudi.Utils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MoyaFirebaseInstanceIdService extends FirebaseInstanceIdService {


    public MoyaFirebaseInstanceIdService() {

    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        super.onTokenRefresh();
    }

    private void sendTokenToServer(String token) {
        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
        DatabaseReference mRef = mDatabase.getReference();
    }
}
