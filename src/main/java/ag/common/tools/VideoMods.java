package ag.common.tools;

/**
 * Stream delivery chosen in the settings (preference "stream_list").
 */
public enum VideoMods {
    HLS;

    /**
     * The mode of a stored value; unknown or empty values give HLS.
     */
    public static VideoMods fromString(String value) {
        if (value != null)
            for (VideoMods mode : values())
                if (mode.name().equalsIgnoreCase(value))
                    return mode;
        return HLS;
    }
}
