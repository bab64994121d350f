/*
 * Full-screen episode browser for the video passed in the activity intent's "video" extra, backed
 * by an EpisodeFragment. On show it refetches the video and refreshes the watch history of
 * episodes already in the grid. It closes on up-press at the first row or on a "hide_mode_video"
 * event.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Video;
import ag.a24h.common.EventsHandler;
import ag.a24h.v5.archive.EpisodeFragment;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataObjectAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ListRow;

public class MoreVideoDialog  extends EventDialog {
    private static final String TAG = MoreVideoDialog.class.getSimpleName();
    private EpisodeFragment atvFragment;

    public MoreVideoDialog(EventsHandler activity) {
        super(activity, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fragment_more_video);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.ScheduleTheme;
            getWindow().setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
        }

        // Looked up in the activity's fragment manager, so the handler must be a FragmentActivity
        // that hosts R.id.productList.
        atvFragment = (EpisodeFragment) ((FragmentActivity) activity).
                getSupportFragmentManager().findFragmentById(R.id.productList);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ( event.getAction() != KeyEvent.ACTION_DOWN )
            return super.dispatchKeyEvent(event);

        boolean ret = false;
        int keyCode = event.getKeyCode();

        Log.i(TAG,"dispatchKeyEvent keyCode: " + event.getKeyCode() + " atvFragment position:" + atvFragment.getSelectedPosition() );
        // Up on the first row closes the dialog
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
            && atvFragment.getSelectedPosition() == 0 ){
            this.dismiss();
            ret = true;
        }

        // Handled keys and keys the base class consumes both return true. Only keys nobody handled
        // return false.
        if (!ret && !super.dispatchKeyEvent(event)) return false;
        return true;
    }


    @Override
    public void show() {
        // atvFragment is assigned in onCreate, which runs inside the first super.show(). The
        // refresh therefore applies from the second show onward, and only when the adapter holds
        // list rows.
        if (atvFragment != null && atvFragment.getAdapter() instanceof ArrayObjectAdapter) {
            Video video = (Video)this.getActivity().getActivity().getIntent().
                    getSerializableExtra("video");
            // The load is asynchronous. The dialog is shown at once and the rows update when
            // onLoad arrives; load errors are ignored.
            if (video != null)  Video.one(video.id, new Video.LoaderOne() {
                @Override
                public void onLoad(Video _video) {
                    reloadData(_video);
                }
                @Override
                public void onError(int code, Message error){}
            });

        }
        super.show();
    }

    protected void reloadData(Video video){
        ArrayObjectAdapter gAdapter = (ArrayObjectAdapter) atvFragment.getAdapter();
        int season_index = 0;
        // Seasons map to rows by order: the first season updates row 0, the second updates row 1,
        // and so on.
        for (Video.Season season : video.seasons()) {
            DataObjectAdapter _grid = (DataObjectAdapter) ((ListRow)gAdapter.get(season_index)).getAdapter();
            for (Video.Episode episode : season.episodes()) {
                int index_i = _grid.getPosition(episode.id);
                // Episodes not present in the grid are skipped rather than added.
                if (index_i < 0) continue;
                Video.Episode orig_ep = (Video.Episode) _grid.get(index_i);
                if (orig_ep == null) continue;
                // Only a change in watched seconds triggers a redraw. If an episode at grid
                // position 4 of the second season moves from 120 to 300 seconds, row 1 item 4
                // takes the new history and is redrawn alone.
                if (orig_ep.history.seconds != episode.history.seconds) {
                    orig_ep.history = episode.history;
                    _grid.notifyItemRangeChanged(index_i, 1);
                    Log.i(TAG, "VodPlayerEXOFragment update: " + index_i);
                }
            }
            season_index++;
        }
    }

    public void select(Video.Episode episode) {
        atvFragment.select(episode);
    }

    @Override
    protected void onEvent(String name, long id, Intent intent) {
        super.onEvent(name, id, intent);
        if ("hide_mode_video".equals(name)) {
            cancel();
        }

    }
}
