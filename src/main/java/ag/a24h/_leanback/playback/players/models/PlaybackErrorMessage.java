package ag.a24h._leanback.playback.players.models;

import ag.a24h.R;
import ag.common.tools.WinTools;

/**
 * The text of a playback error as the error dialog shows it: the player's message and the host
 * that served the stream.
 */
public class PlaybackErrorMessage {
    protected final String message;
    protected final String host;

    public PlaybackErrorMessage(String message, String host) {
        this.message = message == null ? "" : message;
        this.host = host == null ? "" : host;
    }

    public String getValue() {
        if (host.isEmpty())
            return message;
        return WinTools.getContext().getString(R.string.playback_error_host, message, host);
    }
}
