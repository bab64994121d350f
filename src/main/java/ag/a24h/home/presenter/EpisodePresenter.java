/*
 * Binds an episode card in a horizontal row: its title, a sized preview image loaded with Picasso,
 * and a watch-progress bar drawn from the episode's history. The progress display is computed at
 * bind and again each time the card gains focus, and the same focus listener toggles the border.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class EpisodePresenter extends Presenter {

    private static final String TAG = "EpisodePresenter";
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_v4_video_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Log.i(TAG, "onBindViewHolder");
        DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
        Video.Episode ch = (Video.Episode) dataView.object;
        // определяем необходимое разрешение
        int width = GlobalVar.scaleVal( 250);
        int height = GlobalVar.scaleVal( 136);
        // The first card in a row gets a scaled left margin of 30. Others reset it to zero, since
        // a recycled view may still carry the first card's margin. The parent's layout params must
        // be FrameLayout params for the cast to hold.
        if (dataView.position == 0){
            ((FrameLayout.LayoutParams)viewHolder.view.getLayoutParams()).setMargins(GlobalVar.scaleVal( 30),0,0,0);
        } else {
            ((FrameLayout.LayoutParams)viewHolder.view.getLayoutParams()).setMargins(0,0,0,0);
        }
        View view = viewHolder.view;

        TextView itemTitleView = view.findViewById(R.id.serName);
        itemTitleView.setText(ch.title);
        ImageView mCharts = view.findViewById(R.id.igView);
        String img_src = ch.img;
        // An episode with no image of its own falls back to its source's image. Size parameters
        // are added only to the episode's own URL.
        if (img_src == null || img_src.equals("")){
            if (ch.source != null) {
                img_src = ch.source.img;
            }
        } else {
            img_src += "?w=" + width + "&h=" + height;
            Log.i(TAG, "img:" + img_src);
        }
        if (img_src != null && !img_src.equals("")) {
            Picasso.get().load(img_src).noFade().into(mCharts);
        } else {
            // Cancelling stops an earlier Picasso load for this recycled view from arriving after
            // the image is cleared.
            Picasso.get().cancelRequest(mCharts);
            mCharts.setImageDrawable(null);
        }
        showHistory(ch, view);
        viewHolder.view.setOnFocusChangeListener((view1, b) -> {
            view1.findViewById(R.id.border).setVisibility(b ? View.VISIBLE : View.GONE);
            if (b){
                showHistory(ch, view);

            }
        });
    }

    private void showHistory(Video.Episode ch, View view){
        LinearLayout lineSee = view.findViewById(R.id.history);
        if (ch.history != null) {
            // Bar width is the watched fraction of a 250-unit track, then scaled: 600 of 1200
            // seconds gives 125 before scaling.
            int nWidth = GlobalVar.scaleVal((ch.history.seconds * 250.0f) / ch.duration);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lineSee.getLayoutParams();
            params.width = nWidth;
            lineSee.setLayoutParams(params);

            // A watch counts as finished once seconds reach about 95% of the duration. With
            // duration 1000, 953 seconds gives 1000.65, so the bar hides and the triangle shows.
            if ((double) ch.history.seconds * 1.05  >= (double) ch.duration) {
                lineSee.setVisibility(View.GONE);
                view.findViewById(R.id.triangle).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.triangle).setVisibility(View.GONE);
                lineSee.setVisibility(View.VISIBLE);
            }
        } else {
            // With no history, the width is zeroed in place on the existing params and the bar's
            // visibility is left unchanged.
            lineSee.getLayoutParams().width = 0;
            view.findViewById(R.id.triangle).setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
