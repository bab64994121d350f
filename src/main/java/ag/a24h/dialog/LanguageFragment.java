/*
 * Lists either audio or subtitle tracks from PlaybackOptions in a vertical list. Picking a track
 * comes back as a "play_language" or "play_subtitle" event, which logs metrics and closes the
 * dialog. Plain show() gives audio. showSubtitle() switches the mode before showing, and the mode
 * is read only in onCreate, so it must be chosen before the first show.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.adapter.LanguageAdapter;
import ag.a24h.widgets.VerticalList;
import ag.counters.Metrics;
import ag.service.PlaybackOptions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

public class LanguageFragment extends EventDialog {
    private static final String TAG = LanguageFragment.class.getSimpleName();
    /**
     * Consulted only when the content is built in onCreate. Changing it after the first show does
     * not rebuild the list.
     */
    private boolean isAudio = true;
    LanguageFragment(@NonNull EventsHandler activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("audio_language");
        setContentView(R.layout.dialog_language);
        init();

        final Window win = getWindow();
        if (win != null) {
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.setBackgroundDrawableResource(R.color.transparent);
        }

        VerticalList listVertical = findViewById(R.id.listView);
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity().getActivity());
        listVertical.setLayoutManager(llm);

        if(isAudio) {
            listVertical.setAdapter(new LanguageAdapter(PlaybackOptions.getAudioTracks()));
        } else {
            // The extra false argument puts the adapter in subtitle mode.
            listVertical.setAdapter(new LanguageAdapter(PlaybackOptions.getSubtitleTracks(), false));
        }


        ((TextView) findViewById(R.id.title)).setText(R.string.dialog_language);

        findViewById(R.id.btnCancel).setOnClickListener((view)-> this.dismiss());
    }

    public void showSubtitle(){
        isAudio = false;
        // Goes through EventDialog.show, so the destroyed-activity check and frame registration
        // still apply.
        super.show();
    }

    @Override
    protected void onEvent(String name, long id, Intent intent) {
        super.onEvent(name, id, intent);

        switch (name) {
            case "play_language":
                Metrics.pageIndex("select_audio_language");
                Log.i(TAG,"play_language:" + id);
                this.dismiss();
                break;
            case "play_subtitle":
                Metrics.pageIndex("select_subtitle_language");
                Log.i(TAG,"play_subtitle:" + id);
                this.dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Recorded after the window closes, returning metrics to the "play" page on every dismiss
        // path, including the cancel button.
        Metrics.back("play");
    }
}
