/*
 * Forwards named events, with optional string parameters, to two analytics services: Answers
 * custom events and Firebase Analytics. One lazily created instance holds the Firebase handle,
 * which init must set from the Application before events are logged. The parameterized logEvent
 * enforces that order through the initialized flag. Each log call turns the same map into Answers
 * attributes and a Firebase Bundle, then sends to Answers first and Firebase second.
 */
package com.fenleria.hueforkids.analytics;

import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsTracker {

    /**
     * Created on the first getInstance call and then reused, so every caller shares the one
     * Firebase handle and initialized flag.
     */
    private static AnalyticsTracker instance;

    private boolean initialized;

    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker() {

    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Copies each map entry into a custom attribute; a null map sends the event name with no
     * attributes.
     */
    private void logAnswersEvent(String event, Map<String, String> params) {
        CustomEvent customEvent = new CustomEvent(event);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                customEvent.putCustomAttribute(entry.getKey(), entry.getValue());
            }
        }
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Builds a string-only Bundle from the map; a null map sends an empty Bundle under the event
     * name.
     */
    private void logFirebaseEvent(String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        firebaseAnalytics.logEvent(event, bundle);
    }

    public void init(Application context) {
        initialized = true;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String event) {
        logAnswersEvent(event, null);
        logFirebaseEvent(event, null);
    }


    /**
     * Throws IllegalStateException when init has not run, before anything is sent to either
     * service.
     */
    public void logEvent(String event, Map<String, String> params) {
        if (!initialized) {
            throw new IllegalStateException("init() was not called");
        }
        logAnswersEvent(event, params);
        logFirebaseEvent(event, params);
    }
}
