/*
 * Binds a standard promo tile: a "wide" image at a scaled 320 by 180 loaded with Picasso, a
 * vertical border that follows focus, and Metrics events for focus and click. A click also runs
 * the tile's destination against HomeAtvFragment.self. The border is set both by the listener and
 * directly at bind, so a rebound view that already holds focus still shows it.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.a24h.home.HomeAtvFragment;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class PromoWidesStandartPresenter extends Presenter {

    private static final String TAG = "PromoWidesStandart";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_promo_standart_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
        Filter.promoStandart ch = (Filter.promoStandart) dataView.object;
        // The tag holds the one-based position, then the row: position 1 in row 0 gives
        // "promo_standart_2_0_click".
        String event_tag = "_" + (dataView.position + 1) + "_" + dataView.row + "_";

        ImageView mCharts = (ImageView) viewHolder.view.findViewById(R.id.image);

        String img_src = ch.getTypeImage("wide");
        if (img_src != null && !img_src.isEmpty()) {
            // определяем необходимое разрешение
            int width = GlobalVar.scaleVal( 320);
            int height = GlobalVar.scaleVal( 180);
            img_src += String.format("?w=%d&h=%d", width, height);
            Log.d(TAG, "promo url: " + img_src);
            try {
                Picasso.get().load(img_src).noFade().into(mCharts);
            } catch (IllegalStateException | NoSuchMethodError | NoSuchFieldError e) {
                e.printStackTrace();
            }
        } else {
            mCharts.setImageDrawable(null);
        }

        viewHolder.view.setOnFocusChangeListener((view, b) ->{
                if (b){
                    Metrics.event("promo_standart" + event_tag +  "focus", ch.getId());
                }
                viewHolder.view.findViewById(R.id.border_vertical).setVisibility(b ? View.VISIBLE : View.GONE);
        });

        // A focus listener only fires on changes, so the current focus is applied here. The null
        // check covers layouts without this border.
        if(viewHolder.view.findViewById(R.id.border_vertical) != null) {
            viewHolder.view.findViewById(R.id.border_vertical).setVisibility(
                    viewHolder.view.isFocused() ? View.VISIBLE : View.GONE);
        }

        viewHolder.view.setOnClickListener((view) -> {
            Metrics.event("promo_standart" + event_tag +  "click", ch.getId());
            // The click event is sent before the destination runs.
            ch.destination.run(HomeAtvFragment.self);
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
