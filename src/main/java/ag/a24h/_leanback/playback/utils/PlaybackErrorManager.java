package ag.a24h._leanback.playback.utils;

import ag.a24h._leanback.dialog.PlaybackErrorDialog;
import ag.a24h.dialog.DialogTools;
import ag.common.tools.GlobalVar;

import android.util.Log;

/**
 * Takes a playback error off the screen once the stream plays again: the error message (slot 3,
 * the one the players show) and a PlaybackErrorDialog registered as the alert.
 */
public class PlaybackErrorManager {
    private static final String TAG = PlaybackErrorManager.class.getSimpleName();
    private static PlaybackErrorManager instance;

    public static PlaybackErrorManager getInstance() {
        if (instance == null)
            instance = new PlaybackErrorManager();
        return instance;
    }

    public void hide() {
        Log.i(TAG, "hide");
        GlobalVar.GlobalVars().hideError(3);
        if (DialogTools.getAlertDialog() instanceof PlaybackErrorDialog)
            DialogTools.getAlertDialog().dismiss();
    }
}
