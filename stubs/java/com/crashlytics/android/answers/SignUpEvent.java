package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (not served by the package registry): the signup event
 * ag/a24h/common/FabricWrapper logs.
 */
public class SignUpEvent extends AnswersEvent {
    @Override
    String name() {
        return "SignUp";
    }

    public SignUpEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
