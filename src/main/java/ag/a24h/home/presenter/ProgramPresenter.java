/*
 * Binds a program card for promo and history rows: the name, a cropped wide image loaded with
 * Picasso, and a focus listener that shows a border and logs a focus event to Metrics. The event
 * name depends on whether the program comes from viewing history.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Program;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class ProgramPresenter extends Presenter {

    private static final String TAG = "ProgramPresenter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_promo_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
        Program ch = (Program) dataView.object;
        // Position is one-based in the tag: position 4 in row 1 gives "_5_1_".
        String event_tag = "_" + (dataView.position + 1) + "_" + dataView.row + "_";

        TextView name_view = viewHolder.view.findViewById(R.id.name);
        name_view.setText(ch.name);
        viewHolder.view.setOnFocusChangeListener((view, b) ->{
                viewHolder.view.findViewById(R.id.border).setVisibility(b ? View.VISIBLE : View.GONE);
                name_view.setSelected(b);
                if (b){
                    // A history program logs for example "history_program_5_1_focus"; any other
                    // program logs "promo_program_5_1_focus".
                    Metrics.event((ch.isHistory ? "history_program" : "promo_program") + event_tag +  "focus",
                            ch.getId());
                }
        });
        // определяем необходимое разрешение
        int width = GlobalVar.scaleVal( 235);
        int height = GlobalVar.scaleVal( 132);

        ImageView mCharts = viewHolder.view.findViewById(R.id.image);
        String img_src;

        // An explicit cover URL takes priority over the program's "wide" image.
        if (ch.cover == null ){
            img_src = ch.getImage("wide");
        } else {
            img_src = ch.cover;
        }

        if (img_src != null && !img_src.isEmpty()) {
            img_src += "?w=" + width + "&h=" + height + "&crop=true";
            Log.i(TAG, "cinema img:" + img_src);
            Picasso.get().load(img_src).noFade().into(mCharts);
        } else {
            // Cancelling keeps a load started for an earlier program on this recycled view from
            // filling the emptied image.
            Picasso.get().cancelRequest(mCharts);
            mCharts.setImageDrawable(null);
        }
        viewHolder.view.setOnClickListener((view) -> {
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
