package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.common.models.JObject;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Film player of the older screens (layout activity_v4_vod): the VOD player fragment with its
 * seek bar, title, time labels and seek preview. It starts with the extras "video" (Video),
 * "episode_id" (0 for a film) and plays through the player's "vodVideo" action (which offers to
 * go on from the saved position); an episode picked while it plays comes the same way. It closes
 * when the player reports "finish".
 */
public class VodActivity extends EventsActivity {
    private static final String TAG = VodActivity.class.getSimpleName();

    protected Video video;
    protected long episodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v4_vod);

        video = (Video) getIntent().getSerializableExtra("video");
        episodeId = getIntent().getLongExtra("episode_id", 0);
        Metrics.page("video_player", video == null ? 0 : video.id);

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .add(R.id.vodPlayFragment, new VodPlayerFragment())
                    .add(R.id.button_fragment, new VodPreviewFragment())
                    .add(R.id.player_controls_fragment, new VodTitleFragment())
                    .add(R.id.player_controls_fragment, new VodProgressFragment())
                    .add(R.id.player_controls_fragment, new VodSeekBarFragment())
                    .commitNow();
        }
        // the player's view is the last child of the root: the controls go above it
        bringToFront(R.id.button_fragment);
        bringToFront(R.id.player_controls_fragment);
        bringToFront(R.id.info);

        if (video == null) {
            Log.i(TAG, "no video");
            setResult(ActivityResult.no_action.index());
            finish();
            return;
        }
        // the fragments take the bus once they are attached
        new Handler().postDelayed(() -> action("vodVideo", episodeId, video), 100);
    }

    private void bringToFront(int id) {
        View view = findViewById(id);
        if (view != null)
            view.bringToFront();
    }

    @Override
    public void call(String action, long position, JObject data) {
        super.call(action, position, data);
        switch (action) {
            case "finish":
                Metrics.back("video_detail", video == null ? 0 : video.id);
                setResult(ActivityResult.restore_focus.index());
                finish();
                break;
        }
    }
}
