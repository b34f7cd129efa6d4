// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, not served): topic
// subscriptions are recorded here; a test reads them with subscribedTopicsForTest().
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** Test-only: the topics subscribed so far. */
    public Set<String> subscribedTopicsForTest() {
        return Collections.unmodifiableSet(topics);
    }

    /** Test-only: forgets the topics (the instance outlives a test). */
    public void clearTopicsForTest() {
        topics.clear();
    }
}
