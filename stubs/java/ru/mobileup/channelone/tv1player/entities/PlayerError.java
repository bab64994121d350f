package ru.mobileup.channelone.tv1player.entities;

/**
 * Stand-in for the tv1player live player SDK (not served by the package registry): the error the
 * player reports. Only the members PlayerValvoro and PlayerVitrine read.
 */
public class PlayerError {
    private final int code;
    private final int errorId;
    private final String message;

    public PlayerError(int code, int errorId, String message) {
        this.code = code;
        this.errorId = errorId;
        this.message = message;
    }

    /** HTTP status or player error code. */
    public int getCode() {
        return code;
    }

    /** The SDK's own error number (see VideoPlayer.ErrorCode ordinal + 1). */
    public int getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PlayerError{code=" + code + ", id=" + errorId + ", message=" + message + "}";
    }
}
