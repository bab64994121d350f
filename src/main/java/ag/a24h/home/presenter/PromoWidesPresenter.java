/*
 * Binds a wide promo banner. It loads the banner's "wide" image at a scaled 1000 by 270 with
 * Picasso, shows a border on focus, and reports focus and click events to Metrics. A click also
 * runs the banner's destination against HomeAtvFragment.self.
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

public class PromoWidesPresenter extends Presenter {

    private static final String TAG = "PromoWidesStandart";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_promo_wide_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
        Filter.promoWides ch = (Filter.promoWides) dataView.object;
        // The tag holds the one-based position, then the row, so position 0 in row 3 logs
        // "promo_wides_1_3_focus".
        String event_tag = "_" + (dataView.position + 1) + "_" + dataView.row + "_";
        ImageView mCharts = (ImageView) viewHolder.view.findViewById(R.id.image);
        viewHolder.view.setOnFocusChangeListener((view, b) ->{
                if (b){
                    Metrics.event("promo_wides" + event_tag +  "focus", ch.getId());
                }
            // The border is looked up on each focus change and only toggled when the layout has
            // one.
            if(viewHolder.view.findViewById(R.id.border) != null) {
                viewHolder.view.findViewById(R.id.border).setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        viewHolder.view.setOnClickListener((view) -> {
            Metrics.event("promo_wides" + event_tag +  "click", ch.getId());
            // Metrics is logged before the destination runs, so the click is counted even if
            // navigation throws.
            ch.destination.run(HomeAtvFragment.self);
        });

        String img_src = ch.getTypeImage("wide");
        if (img_src != null && !img_src.isEmpty()) {
            // определяем необходимое разрешение
            int width = GlobalVar.scaleVal( 1000);
            int height = GlobalVar.scaleVal( 270);
            // String.format builds the same w and h query that the other presenters build by
            // concatenation.
            img_src += String.format("?w=%d&h=%d", width, height);
            Log.i(TAG, "promo url: " + img_src);
            Picasso.get().load(img_src).noFade().into(mCharts);
        } else {
            // With no wide image, the view is emptied so a recycled banner does not keep the
            // previous picture.
            mCharts.setImageDrawable(null);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

}
