package io.fabric.sdk.android.services.common;

/**
 * Stand-in for Fabric's crash types (Fabric is not served by the package registry): what
 * ag/a24h/common/FabricWrapper reports to Answers when an event cannot be built.
 */
public abstract class Crash {
    private final String sessionId;

    protected Crash(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public static class FatalException extends Crash {
        public FatalException(String sessionId) {
            super(sessionId);
        }
    }
}
