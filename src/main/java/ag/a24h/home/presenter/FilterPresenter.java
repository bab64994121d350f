/*
 * Binds a catalogue filter card: the name, a poster sized by a scaled request, a white border and
 * a full-opacity name while focused, and a click that opens the filter through the current
 * activity. Focus and click are both reported to Metrics with a tag built from the card's place in
 * the grid.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

/**
 * Card of a catalogue filter (archive or cinema section): poster and name. A click opens the
 * filter's catalogue.
 */
public class FilterPresenter extends Presenter {
    private static final String TAG = "FilterPresenter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_v4_filter_big, viewGroup, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
        Filter filter = (Filter) dataView.object;
        // The tag uses the 1-based position and the row. For example, the third card of row 2
        // gives "_3_2_", so its focus event is "promo_filter_3_2_focus".
        String event_tag = "_" + (dataView.position + 1) + "_" + dataView.row + "_";

        TextView name = viewHolder.view.findViewById(R.id.filterName);
        name.setText(filter.name);
        // Unfocused cards dim the name to 60% opacity; the focus listener restores full opacity.
        name.setAlpha(0.6f);

        ImageView image = viewHolder.view.findViewById(R.id.igView);
        if (filter.image != null && !filter.image.isEmpty()) {
            // определяем необходимое разрешение
            String url = filter.image + "?w=" + GlobalVar.scaleVal(295) + "&h=" + GlobalVar.scaleVal(416);
            Log.i(TAG, "img:" + url);
            Picasso.get().load(url).noFade().into(image);
        } else {
            // Clears the image so a recycled card does not keep the poster of the filter it showed
            // before.
            image.setImageDrawable(null);
        }

        viewHolder.view.setOnFocusChangeListener((view, b) -> {
            viewHolder.view.findViewById(R.id.ImgBorder).setBackgroundColor(Color.parseColor(b ? "#ffffff" : "#00000000"));
            name.setAlpha(b ? 1.0f : 0.6f);
            if (b)
                Metrics.event("promo_filter" + event_tag + "focus", filter.getId());
        });
        viewHolder.view.setOnClickListener((view) -> {
            Metrics.event("promo_filter" + event_tag + "click", filter.getId());
            // Without a current activity, the click is still counted but opens nothing.
            if (WinTools.getActivity() != null)
                WinTools.getActivity().showFilter(filter.getId());
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
