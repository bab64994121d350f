package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.services.common.Crash;

/**
 * Stand-in for Crashlytics Answers (not served by the package registry; its cloud is gone): the
 * calls ag/a24h/common/FabricWrapper makes. Events are written to the log instead of being sent
 * anywhere.
 */
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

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
        Log.w(TAG, "fatal exception: " + exception.getSessionId());
    }

    private void log(AnswersEvent event) {
        Log.i(TAG, event.toString());
    }
}
