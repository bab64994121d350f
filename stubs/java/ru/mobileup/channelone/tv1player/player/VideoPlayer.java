package ru.mobileup.channelone.tv1player.player;

/**
 * Stand-in for the tv1player live player SDK: the player's state, error code, volume and content
 * kinds.
 *
 * The two SDK versions the app was written against name a state differently: the older one
 * (PlayerValvoro) compares with VideoPlayer.State.PAUSED as a value, the newer one
 * (PlayerVitrine) uses VideoPlayer.State.PAUSED.INSTANCE and instanceof VideoPlayer.State.PAUSED
 * (Kotlin sealed objects). Each state is therefore a nested class whose single instance is also
 * held in a State field of the same name; in an expression Java reads the field, after instanceof
 * the class, and both name the same object.
 */
public final class VideoPlayer {
    private VideoPlayer() {
    }

    public abstract static class State {
        public static final NULL NULL = new NULL();
        public static final PREPARING PREPARING = new PREPARING();
        public static final PREPARED PREPARED = new PREPARED();
        public static final STARTED STARTED = new STARTED();
        public static final PAUSED PAUSED = new PAUSED();
        public static final STOPPED STOPPED = new STOPPED();
        public static final ERROR ERROR = new ERROR();

        private final String name;

        State(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        public static final class NULL extends State {
            private NULL() { super("NULL"); }
        }

        public static final class PREPARING extends State {
            private PREPARING() { super("PREPARING"); }
        }

        public static final class PREPARED extends State {
            private PREPARED() { super("PREPARED"); }
        }

        public static final class STARTED extends State {
            public static STARTED INSTANCE;
            private STARTED() { super("STARTED"); INSTANCE = this; }
        }

        public static final class PAUSED extends State {
            public static PAUSED INSTANCE;
            private PAUSED() { super("PAUSED"); INSTANCE = this; }
        }

        public static final class STOPPED extends State {
            private STOPPED() { super("STOPPED"); }
        }

        public static final class ERROR extends State {
            private ERROR() { super("ERROR"); }
        }
    }

    /** What went wrong; PlayerError.getErrorId() is ordinal() + 1. */
    public enum ErrorCode {
        REMOTE_CONFIG, NETWORK, STREAM
    }

    public enum VolumeState {
        UNMUTED
    }

    /** What is playing when the state changes. */
    public enum ContentType {
        CONTENT, ADVERT
    }
}
