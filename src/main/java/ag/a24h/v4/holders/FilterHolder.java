/*
 * Shows one Filter as a large image tile. draw() sets the filter name and loads its image at a
 * scaled size through Picasso. focus() switches between a white border with opaque white text and
 * no border with text at 0.6 alpha.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class FilterHolder extends JViewHolder {
    private static final String TAG = FilterHolder.class.getSimpleName();
    /**
     * Assigned in draw(), so focus() works only after draw() has run on this holder.
     */
    private TextView mName;

    public FilterHolder(View itemView) {
        super(itemView);
    }

    public FilterHolder(ViewGroup parent, ApiViewAdapter owner) {
        // A null parent passes a null view to the JViewHolder constructor instead of inflating the
        // layout.
        this(parent == null ? null : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_v4_filter_big,  parent, false));
        adapter = owner;
    }

    @Override
    public void focus(boolean on){
        if (on) {
            itemView.findViewById(R.id.ImgBorder).setBackgroundColor(Color.parseColor("#ffffff"));
            mName.setTextColor(Color.parseColor("#ffffff"));
            mName.setAlpha(1.0f);
        }
        else {
            itemView.findViewById(R.id.ImgBorder).setBackgroundColor(Color.parseColor("#00000000"));
            // Only the alpha changes here; the text color set white while focused stays.
            mName.setAlpha(0.6f);
        }
    };

    @Override
    public void draw(JObject obj) {
        super.draw(obj);
        mName = ((TextView) itemView.findViewById(R.id.filterName));
        Filter item = (Filter) obj;


        mName.setText(item.name);
        // The image is requested at 295x416 passed through GlobalVar.scaleVal, as w and h query
        // parameters appended to the image URL.
        String url = item.image + "?w=" + GlobalVar.scaleVal(295) + "&h=" + GlobalVar.scaleVal(416);

        Log.i(TAG, "img:" + url);
        Picasso.get().load(url).into((ImageView) itemView.findViewById(R.id.igView));
    }
}
