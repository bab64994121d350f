/*
 * Lists the audio or subtitle tracks passed in. A click sends play_language or play_subtitle with
 * the track's track_id and the track. The track currently chosen in PlaybackOptions is passed to
 * the base adapter as its id.
 */
package ag.a24h.dialog.adapter;

import ag.a24h.R;
import ag.a24h.api.models.system.Track;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;
import ag.service.PlaybackOptions;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Audio or subtitle tracks of the playing stream; a click sends play_language or play_subtitle
 * with the track, which the player switches to.
 */
public class LanguageAdapter extends ApiViewAdapter<Track> {

    public LanguageAdapter(List<Track> tracks) {
        // The one-argument form lists audio tracks.
        this(tracks, true);
    }

    public LanguageAdapter(List<Track> tracks, boolean audio) {
        // A null list becomes an empty array.
        super(tracks == null ? new Track[0] : tracks.toArray(new Track[0]), (view, object, type) -> {
            if (type != FocusType.click) return;
            Track track = (Track) object;
            // The audio flag picks both the action name and, through selected, the track that is
            // looked up.
            GlobalVar.GlobalVars().action(audio ? "play_language" : "play_subtitle", track.track_id, track);
        }, LanguageHolder.class, selected(audio), true);
    }

    /**
     * Returns the id of the current audio or subtitle track from PlaybackOptions, or 0 when there
     * is none.
     */
    private static long selected(boolean audio) {
        Track track = audio ? PlaybackOptions.getAudioTrack() : PlaybackOptions.getSubtitleTrack();
        return track == null ? 0 : track.getId();
    }

    public static class LanguageHolder extends JViewHolder {
        private TextView nameText;

        public LanguageHolder(View itemView) {
            super(itemView);
        }

        public LanguageHolder(ViewGroup parent, ApiViewAdapter adapter) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_advanced, parent, false));
            this.adapter = adapter;
        }

        @Override
        public void draw(JObject obj) {
            super.draw(obj);
            nameText = itemView.findViewById(R.id.name);
            Track track = (Track) obj;
            // The track's name is used when present and not empty, otherwise its language; a null
            // track shows nothing.
            String name = track == null ? "" : (track.name != null && !track.name.isEmpty() ? track.name : track.lang);
            nameText.setText(name == null ? "" : name);
            // Applies the colour for the current focus state, dark when focused and light
            // otherwise.
            focus(itemView.isFocused());
        }

        @Override
        public void focus(boolean flag) {
            if (nameText != null)
                nameText.setTextColor(Color.parseColor(flag ? "#202020" : "#eeeeee"));
        }
    }
}
