/*
 * Builds a four-entry menu from the player_more_action string array and turns a picked row into an
 * action by its id. show() sets the title and reloads the list, and it puts the focus on the first
 * row. focus() and select() send metrics events only while the current metrics page is keyPage.
 * The progress set through setProgress goes with the click event.
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.dialog.SelectDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.counters.Metrics;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import java.util.Arrays;

/**
 * What BACK offers in full-screen playback when playback cannot simply be left (only-TV,
 * fail-over or deep-link mode): go on watching, the TV guide, settings, or leave the app. Going
 * on is a cancel, which the playback screen answers by restarting a stopped player.
 */
public class PlayerMoreDialog extends SelectDialog {
    private static final String TAG = "PlayerMoreDialog";
    /**
     * Metrics page key: focus and click events are sent only while Metrics.getCurrentPage() equals
     * it.
     */
    private static final String keyPage = "playback_exit";
    /**
     * Playback position when the menu opened, in ms; reported with the choice.
     */
    protected long progress = 0;

    public PlayerMoreDialog(EventsActivity activity) {
        super(activity);
    }

    /**
     * Call before the user picks a row; select() sends progress / 1000 as whole seconds, so 125400
     * ms is reported as "125".
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    @Override
    protected void initData() {
        // Cleared first so that calling initData again does not append a second copy of the four
        // entries.
        values.clear();
        // Ids follow the array order: 0 continue, 1 TV guide, 2 settings, 3 exit.
        values.addAll(Arrays.asList(Name.fromStrings(getContext().getResources().getStringArray(R.array.player_more_action))));
        // valueList is null until the dialog's views exist; in that case show() pushes the same
        // values once it runs.
        if (valueList != null)
            ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
        super.initData();
    }

    @Override
    public void show() {
        super.show();
        TextView title = findViewById(R.id.title);
        if (title != null) {
            // Live playback takes the current channel's name; otherwise the current content's
            // name; with neither, the app name.
            if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live && ChannelList.getCurrent() != null)
                title.setText(ChannelList.getCurrent().name);
            else if (Content.getCurrent() != null)
                title.setText(Content.getCurrent().name);
            else
                title.setText(R.string.app_name);
        }
        if (valueList != null) {
            ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
            valueList.getVerticalGridView().requestFocus();
            // Row 0 (continue) gets the selection, so an immediate CENTER keeps watching.
            valueList.setSelectedPosition(0);
        }
    }

    @Override
    protected void focus(DataObject data) {
        super.focus(data);
        if (data != null && keyPage.equals(Metrics.getCurrentPage()))
            Metrics.event("focus_more", data.getId());
    }

    @Override
    protected void select(Name data) {
        Log.i(TAG, "select: " + data.getId());
        if (keyPage.equals(Metrics.getCurrentPage()))
            Metrics.event("click_more", data.getId(), String.valueOf(progress / 1000), data.getName());
        // The id is cast to int; an id outside 0–3 matches no case and nothing happens apart from
        // the metrics event.
        switch ((int) data.getId()) {
            case 0:
                // cancel() rather than dismiss(), so a cancel listener on the dialog is run.
                cancel();
                break;
            case 1:
                dismiss();
                action("show_epg", 0);
                break;
            case 2:
                dismiss();
                action("showSettings", 0);
                break;
            case 3:
                dismiss();
                // The result and finish() run 100 ms after dismiss(), on a Handler bound to the
                // current thread's looper.
                new Handler().postDelayed(() -> {
                    // The result code exit_app.index() goes back to whatever started the host
                    // activity.
                    activity.getActivity().setResult(ActivityResult.exit_app.index());
                    activity.getActivity().finish();
                }, 100);
                break;
        }
    }
}
