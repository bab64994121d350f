package ru.mobileup.channelone.tv1player.entities;

/**
 * Stand-in for the tv1player live player SDK: the video quality, one object per value in the
 * Kotlin sealed-class style the callers use (Quality.Auto.INSTANCE …).
 */
public abstract class Quality {
    private final String label;

    protected Quality(String label) {
        this.label = label;
    }

    /** The fixed quality nearest below a frame height, or Auto for 0. */
    public static Quality fromHeight(int height) {
        if (height <= 0) return Auto.INSTANCE;
        if (height >= 1080) return q1080p.INSTANCE;
        if (height >= 720) return q720p.INSTANCE;
        if (height >= 480) return q480p.INSTANCE;
        if (height >= 360) return q360p.INSTANCE;
        return q240p.INSTANCE;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final class Auto extends Quality {
        public static final Auto INSTANCE = new Auto();
        private Auto() { super("Auto"); }
    }

    public static final class q1080p extends Quality {
        public static final q1080p INSTANCE = new q1080p();
        private q1080p() { super("1080p"); }
    }

    public static final class q720p extends Quality {
        public static final q720p INSTANCE = new q720p();
        private q720p() { super("720p"); }
    }

    public static final class q480p extends Quality {
        public static final q480p INSTANCE = new q480p();
        private q480p() { super("480p"); }
    }

    public static final class q360p extends Quality {
        public static final q360p INSTANCE = new q360p();
        private q360p() { super("360p"); }
    }

    public static final class q240p extends Quality {
        public static final q240p INSTANCE = new q240p();
        private q240p() { super("240p"); }
    }
}
