/*
 * Lists the History entries offered when playback resumes, showing each as a "continue" label with
 * its time, or as a restart label. A click sends play_history with the entry's id and the entry
 * itself.
 */
package ag.a24h.dialog.adapter;

import ag.a24h.R;
import ag.a24h.api.models.system.History;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * Choices of the "continue watching" dialogs: one row per history entry ("continue from
 * hh:mm:ss") and the empty entry at the end ("from the beginning"). A click sends play_history
 * with the chosen entry.
 */
public class ContinueAdapter extends ApiViewAdapter<History> {

    public ContinueAdapter(History[] list) {
        // Only clicks send the action; focus changes are ignored. The id of the first entry is
        // passed as the fourth argument, and 0 is passed when the list is null, empty or starts
        // with null.
        super(list, (view, object, type) -> {
            if (type == FocusType.click)
                GlobalVar.GlobalVars().action("play_history", object.getId(), object);
        }, ContinueHolder.class, list == null || list.length == 0 || list[0] == null ? 0 : list[0].getId(), true);
    }

    public static class ContinueHolder extends JViewHolder {
        private TextView nameText;

        public ContinueHolder(View itemView) {
            super(itemView);
        }

        public ContinueHolder(ViewGroup parent, ApiViewAdapter adapter) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_advanced, parent, false));
            this.adapter = adapter;
        }

        @Override
        public void draw(JObject obj) {
            super.draw(obj);
            nameText = itemView.findViewById(R.id.name);
            History history = (History) obj;
            // A null entry or zero or negative seconds shows the restart label.
            if (history == null || history.seconds <= 0) {
                nameText.setText(R.string.lt_restart);
            } else {
                long s = (long) history.seconds;
                // Fractional seconds are cut off; 3725 seconds gives 1:02:05, and hours are not
                // wrapped, so 90000 seconds gives 25:00:00.
                String time = String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
                nameText.setText(itemView.getContext().getString(R.string.lt_continue) + " " + time);
            }
            // Applies the colour for the current focus state, since a holder can be drawn while
            // already focused.
            focus(itemView.isFocused());
        }

        @Override
        public void focus(boolean flag) {
            if (nameText != null)
                nameText.setTextColor(Color.parseColor(flag ? "#202020" : "#eeeeee"));
        }
    }
}
