/*
 * Renders poster cards for videos in a home row. Each item is a DataObjectAdapter.DataView that
 * wraps a Video with its row and position. Binding loads the cover image, shows a border on focus
 * and reports click and focus events to Metrics under a key built from the row and the one-based
 * position.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.common.data.DataObjectAdapter;
import ag.counters.Metrics;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class VideoPresenter extends Presenter {
    private static final String TAG = "PromoWidesStandart";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.home_promo_video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        DataObjectAdapter.DataView item2 = (DataObjectAdapter.DataView) item;
        Video video = ((Video) item2.object);
        View view = viewHolder.view;
        // The position is made one-based, so item 0 in row 3 gives "_1_3_" and a click event such
        // as "promo_video_1_3_click".
        String counter = "_" + (item2.position + 1)    + "_" + item2.row + "_";
        ImageView imageView = view.findViewById(R.id.image);
        String strImg = video.getImage("cover");
        // A fixed 300 by 450 crop is requested with no scaling applied.
        strImg += String.format("?w=%d&h=%d&crop=true", 300, 450 );
        Log.i(TAG, "Show poster img: " + strImg);
        Picasso.get().load(strImg).noFade().into(imageView);
        view.setOnClickListener( v -> {
            Metrics.event( (video.isHistory?"history_video":"promo_video") + counter + "click", video.getId());
        });
        view.setOnFocusChangeListener( (v, hasFocus) -> {
            if (hasFocus) {
                Metrics.event( (video.isHistory?"history_video":"promo_video") + counter + "focus", video.getId());
            }
            // The border is toggled on every focus change, while the focus event is only reported
            // on gaining focus.
            view.findViewById(R.id.border).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });
        // The image background is chosen once, from the focus state at bind time; the focus
        // listener does not update it.
        imageView.setBackground( view.getContext().getResources().getDrawable(imageView.isFocused() ? R.drawable.home_border_focus : R.drawable.home_border_normal));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

}
