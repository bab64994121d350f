/*
 * Shows a row of buttons whose visibility follows the playback object type, the current channel or
 * content, and the player's track lists, and turns clicks into actions or dialogs. The row starts
 * hidden. show_buttons makes it visible, refreshes it and focuses the first visible button, while
 * UP and events such as show_seek_bar or show_epg hide it again. The pause icon follows playState
 * events through isPlaying. Audio and subtitle choices go through TracksDialog, which lists the
 * tracks by index and sends the chosen one back as play_language or play_subtitle.
 */
package ag.a24h._leanback.playback.controls;

import ag.a24h.R;
import ag.a24h._leanback.playback.dialog.FavoriteDialog;
import ag.a24h._leanback.playback.dialog.SettingsDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.Track;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsHandler;
import ag.a24h.common.PlayState;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.service.PlaybackOptions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

/**
 * The button row of the playback controls: pause/play, favourites, audio and subtitles, the
 * content card, and the list of episodes and sources. "no live" marks a live channel played from
 * its archive.
 */
public class PlayerButtonsFragment extends Base24hFragment {
    protected static final String TAG = PlayerButtonsFragment.class.getSimpleName();

    protected ImageButton add, info, more, settings, pauseButton;
    protected TextView noLive;
    /**
     * Last PLAYING or PAUSED state seen in playState; it picks the pause icon and the value of the
     * click_pause metric.
     */
    protected boolean isPlaying = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_player_buttons, container, false);
        init();
        add = mMainView.findViewById(R.id.add);
        info = mMainView.findViewById(R.id.info);
        more = mMainView.findViewById(R.id.more);
        settings = mMainView.findViewById(R.id.settings);
        pauseButton = mMainView.findViewById(R.id.pause_button);
        noLive = mMainView.findViewById(R.id.no_live);

        pauseButton.setOnClickListener(v -> {
            // The metric gets 1 when the click comes while playing and 0 while paused; the switch
            // itself is left to whoever handles toggle_play.
            Metrics.event("click_pause", isPlaying ? 1 : 0);
            action("toggle_play", 0);
        });
        add.setOnClickListener(v -> showFavorite());
        settings.setOnClickListener(v -> showTracks());
        more.setOnClickListener(v -> {
            Metrics.event("click_more", 0);
            // More hides this row and sends will_seek_bar_next, which SeekBarFragment also takes
            // as a reason to hide.
            showButtons(View.GONE);
            action("will_seek_bar_next", 0);
        });
        info.setOnClickListener(v -> showInfo());
        // The row stays hidden until show_buttons arrives.
        mMainView.setVisibility(View.GONE);
        return mMainView;
    }

    public boolean isShow() {
        return mMainView != null && mMainView.getVisibility() == View.VISIBLE;
    }

    public void showButtons(int visibility) {
        if (mMainView == null) return;
        Log.i(TAG, "showButtons: " + visibility);
        mMainView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Visibility is refreshed before focus is asked for, and the focus request is posted
            // 10 ms later, so it chooses among the buttons as update left them.
            update();
            new Handler().postDelayed(this::focus, 10);
        }
    }

    /**
     * Each button shows only where it can act.
     */
    protected void update() {
        PlaybackObjectType type = PlaybackObjectType.getPlaybackObjectType();
        boolean live = type == PlaybackObjectType.live;
        // Example: live playback with a current channel and ChannelList.playbackLive false shows
        // the favourite button and the no-live label, while info appears only if some content is
        // current too.
        pauseButton.setVisibility(PlaybackObjectType.isPauseAvailable() ? View.VISIBLE : View.GONE);
        pauseButton.setImageResource(isPlaying ? R.drawable.pause : R.drawable.menu_play_button);
        add.setVisibility((live && ChannelList.getCurrent() != null) || (!live && Content.getCurrent() != null) ? View.VISIBLE : View.GONE);
        info.setVisibility(Content.getCurrent() != null && type != PlaybackObjectType.ad ? View.VISIBLE : View.GONE);
        more.setVisibility(type != PlaybackObjectType.trailer && type != PlaybackObjectType.ad ? View.VISIBLE : View.GONE);
        // Settings appears only when there is a choice: two or more audio tracks, or at least one
        // subtitle track.
        settings.setVisibility(PlaybackOptions.getAudioTracks().size() > 1 || PlaybackOptions.getSubtitleTracks().size() > 0 ? View.VISIBLE : View.GONE);
        noLive.setVisibility(live && ChannelList.getCurrent() != null && !ChannelList.playbackLive ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean focus() {
        if (!isShow()) return false;
        // Focus goes to the first visible button in this order; requestFocus decides the result,
        // and false means no button is visible.
        for (View v : new View[]{pauseButton, add, info, settings, more})
            if (v.getVisibility() == View.VISIBLE)
                return v.requestFocus();
        return false;
    }

    protected void showFavorite() {
        EventsHandler activity = WinTools.getActivity();
        if (activity == null) return;
        // The favourite dialog is logged as its own page; closing it logs a return to play unless
        // play is already current, and puts focus back on the add button.
        Metrics.pageIndex("favorite");
        FavoriteDialog dialog = new FavoriteDialog(activity);
        dialog.setOnDismissListener(d -> {
            if (!"play".equals(Metrics.getCurrentPage()))
                Metrics.back("play");
            add.requestFocus();
        });
        dialog.show();
    }

    protected void showTracks() {
        EventsHandler activity = WinTools.getActivity();
        if (activity == null) return;
        // Follows the same pattern as showFavorite, with the audio_language page and focus going
        // back to the settings button.
        Metrics.pageIndex("audio_language");
        TracksDialog dialog = new TracksDialog(activity);
        dialog.setOnDismissListener(d -> {
            if (!"play".equals(Metrics.getCurrentPage()))
                Metrics.back("play");
            settings.requestFocus();
        });
        dialog.show();
    }

    /**
     * The card of what plays: playback goes back to the preview and the card opens.
     */
    protected void showInfo() {
        Content content = Content.getCurrent();
        if (content == null) return;
        Metrics.event("click_info", content.getId());
        action("hide_playback", 0);
        action("open_episode", content.getId(), content);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isShow() && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up leaves the buttons for the time line.
                    showButtons(View.GONE);
                    action("hide_buttons", 0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // The controls above take ENTER for themselves, so the button is clicked here.
                    View focused = mMainView.findFocus();
                    // When nothing in the row has focus, or the focused view is not clickable,
                    // ENTER goes on to the base class.
                    if (focused != null && focused.isClickable())
                        return focused.performClick();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onEvent(String action, long value, Intent intent) {
        super.onEvent(action, value, intent);
        switch (action) {
            case "playState":
                // Other play states leave isPlaying and the icon as they were.
                if (value == PlayState.PLAYING.getText() || value == PlayState.PAUSED.getText()) {
                    isPlaying = value == PlayState.PLAYING.getText();
                    // pauseButton is null until onCreateView runs, so the state is still kept for
                    // update to use later.
                    if (pauseButton != null)
                        pauseButton.setImageResource(isPlaying ? R.drawable.pause : R.drawable.menu_play_button);
                }
                break;
            case "show_buttons":
                showButtons(View.VISIBLE);
                break;
            case "hide_buttons":
            case "hide_all_controls":
            case "show_seek_bar":
            case "seek_bar_next":
            case "show_epg":
                showButtons(View.GONE);
                break;
            case "playback_object_type":
            case "channel":
                // A type or channel change refreshes the row only while it shows; showButtons
                // refreshes it anyway at the next opening.
                if (isShow())
                    update();
                break;
        }
    }

    /**
     * Audio tracks on the left, subtitles on the right, as the player found them.
     */
    public static class TracksDialog extends SettingsDialog {
        public TracksDialog(EventsHandler handler) {
            super(handler);
        }

        /**
         * Each Name's id is the track's index in the list, which select1 and select2 use to get
         * the Track back.
         */
        protected Name[] names(List<Track> tracks) {
            Name[] names = new Name[tracks.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = new Name(i, tracks.get(i).name);
            return names;
        }

        /**
         * Each half of the dialog shows only if it has tracks; focus goes to the audio list when
         * it has any, otherwise to the subtitles.
         */
        @Override
        protected void init() {
            title1.setText(R.string.player_audio_title);
            title2.setText(R.string.player_subtitle_title);
            Name[] audio = names(PlaybackOptions.getAudioTracks());
            Name[] subtitles = names(PlaybackOptions.getSubtitleTracks());
            ((DataObjectAdapter) valueList1.getAdapter()).setData(audio);
            ((DataObjectAdapter) valueList2.getAdapter()).setData(subtitles);
            settings1.setVisibility(audio.length > 0 ? View.VISIBLE : View.GONE);
            settings2.setVisibility(subtitles.length > 0 ? View.VISIBLE : View.GONE);
            if (audio.length > 0)
                valueList1.getVerticalGridView().requestFocus();
            else
                valueList2.getVerticalGridView().requestFocus();
            select();
        }

        @Override
        protected void select1(Name item) {
            super.select1(item);
            // Maps the chosen index back into the current audio list, sends play_language with the
            // track's track_id and the Track, then closes.
            Track track = PlaybackOptions.getAudioTracks().get((int) item.getId());
            Metrics.event("select_audio_language", item.getId());
            action("play_language", track.track_id, track);
            dismiss();
        }

        @Override
        protected void select2(Name item) {
            super.select2(item);
            // The subtitle counterpart of select1, sending play_subtitle.
            Track track = PlaybackOptions.getSubtitleTracks().get((int) item.getId());
            Metrics.event("select_subtitle_language", item.getId());
            action("play_subtitle", track.track_id, track);
            dismiss();
        }
    }
}
