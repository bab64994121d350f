package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.services.common.Crash;

/**
 * Stand-in for Crashlytics Answers (not served by the package registry; its cloud is gone): the
 * calls ag/a24h/common/FabricWrapper makes. Events are kept in memory and written to the log
 * instead of being sent anywhere.
 */
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();
    private final List<String> logged = Collections.synchronizedList(new ArrayList<>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logRating(RatingEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    public void onException(Crash.FatalException exception) {
        logged.add("FatalException " + exception.getSessionId());
        Log.w(TAG, "fatal exception: " + exception.getSessionId());
    }

    /** What has been logged so far, oldest first. */
    public List<String> getLogged() {
        return new ArrayList<>(logged);
    }

    private void log(AnswersEvent event) {
        logged.add(event.toString());
        Log.i(TAG, event.toString());
    }
}
