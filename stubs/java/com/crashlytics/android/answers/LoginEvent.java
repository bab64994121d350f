package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (not served by the package registry): the login event
 * ag/a24h/common/FabricWrapper logs.
 */
public class LoginEvent extends AnswersEvent {
    @Override
    String name() {
        return "Login";
    }

    public LoginEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
