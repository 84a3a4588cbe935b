// Stand-in for Firebase Cloud Messaging's service (a Google service, not rebuilt here): the
// messaging host builds the subclass and calls onMessageReceived with each message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
