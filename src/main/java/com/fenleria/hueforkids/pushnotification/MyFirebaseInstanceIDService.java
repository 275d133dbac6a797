package com.fenleria.hueforkids.pushnotification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Logs the token taken from FirebaseInstanceId and hands it to sendRegistrationToServer.
     */
    @Override
    public void a() {
        String refreshedToken = FirebaseInstanceId.a().c();

        e.a.a_2.b(refreshedToken);


        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token){

    }
}
