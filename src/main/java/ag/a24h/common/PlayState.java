package ag.a24h.common;

/**
 * Player state carried as the id of the "playState" action: 1 buffering, 2 playing, 3 paused.
 */
public enum PlayState {
    NONE(0),
    BUFFERING(1),
    PLAYING(2),
    PAUSED(3);

    private final long value;

    PlayState(long value) {
        this.value = value;
    }

    public long getText() {
        return value;
    }

    /**
     * The state for an action id; unknown ids give NONE.
     */
    public static PlayState fromString(long value) {
        for (PlayState state : values())
            if (state.value == value)
                return state;
        return NONE;
    }
}
