// Stand-in for Firebase Instance ID (a Google service, not rebuilt here): hands out one random
// token per process in place of the messaging registration token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null here; Firebase can return null before a token exists.
        return token;
    }
}
