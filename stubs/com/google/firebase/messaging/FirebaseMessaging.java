// Stand-in for Firebase Cloud Messaging topics (a Google service, not rebuilt here): keeps the
// topics it was asked to leave, in place of telling the messaging server.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final List<String> unsubscribedTopics = new ArrayList<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void unsubscribeFromTopic(String topic) {
        unsubscribedTopics.add(topic);
    }
}
