/*
 * Renders one key of an on-screen character grid from a Simple item whose name picks the look. A
 * "<" shows a backspace icon, "_" shows a space icon, an empty name removes the cell, and any
 * other name is shown as text. draw stores the item, sizes the cell, then calls focus, which
 * recolors whichever of the three views the name selects. focus reads the stored item, so draw
 * must run first. A cell widened for "<" or "_" gets the width captured from the inflated layout
 * back when it is reused for a plain key.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.common.models.JObject;
import ag.common.models.Simple;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class NumberHolders extends JViewHolder {
    private Simple obj;
    /**
     * Width from the inflated layout params, kept so the default case can undo the wider sizes set
     * for the backspace and space keys on a reused holder.
     */
    private int defaultWidth;

    private NumberHolders(View itemView) {
        super(itemView);
        defaultWidth = itemView.getLayoutParams().width;
    }

    public NumberHolders(ViewGroup parent, ApiViewAdapter adapter) {
        this(parent == null ? null : LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_num, parent, false));
        this.adapter = adapter;
    }

    @Override
    public void focus (boolean hasFocus) {
        // Keys whose button can't take focus in touch mode keep their drawn colors; this check
        // runs before obj is read.
        if(!itemView.findViewById(R.id.btn).isFocusableInTouchMode()) return;
        // Each key kind recolors only its own visible view: an icon tint for backspace and space,
        // a text color for characters.
        if(obj.name.equals("<")) {
            if(hasFocus) {
                ((ImageView) itemView.findViewById(R.id.backSpace)).setColorFilter(Color.parseColor("#606060"));
            }else{
                ((ImageView) itemView.findViewById(R.id.backSpace)).setColorFilter(Color.parseColor("#AAEEEEEE"));
            }
        } else if(obj.name.equals("_")) {
            if(hasFocus) {
                ((ImageView) itemView.findViewById(R.id.space)).setColorFilter(Color.parseColor("#606060"));
            }else{
                ((ImageView) itemView.findViewById(R.id.space)).setColorFilter(Color.parseColor("#AAEEEEEE"));
            }
        } else {
            if (hasFocus) {
                ((TextView) itemView.findViewById(R.id.catName)).setTextColor(Color.parseColor("#606060"));
            } else {
                ((TextView) itemView.findViewById(R.id.catName)).setTextColor(Color.parseColor("#AAEEEEEE"));
            }
        }
    }


    @Override
    public void draw(JObject data) {
        super.draw(data);
        obj = (Simple)data;
        itemView.setFocusable(true);
        itemView.setVisibility(View.VISIBLE);
        switch( obj.name ){
            case "<":
                itemView.findViewById(R.id.backSpace).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.space).setVisibility(View.GONE);
                itemView.findViewById(R.id.catName).setVisibility(View.GONE);
                // Without use_scale the backspace key is 120 dp wide, converted by display
                // density, so at density 2.0 it is 240 pixels; with use_scale it takes
                // GlobalVar.scaleVal(60) instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && itemView.getResources() != null && !itemView.getResources().getBoolean(R.bool.use_scale)) {
                    float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, itemView.getResources().getDisplayMetrics());
                    itemView.getLayoutParams().width = (int) val;
                } else {
                    float val = GlobalVar.scaleVal(60);
                    itemView.getLayoutParams().width = (int) val;
                }
                break;
            // An empty name sets the cell GONE and unfocusable, so it takes no space in the layout
            // and can't receive focus.
            case "":
                itemView.setVisibility(View.GONE);
                itemView.setFocusable(false);
                itemView.findViewById(R.id.backSpace).setVisibility(View.GONE);
                itemView.findViewById(R.id.space).setVisibility(View.GONE);
                itemView.findViewById(R.id.catName).setVisibility(View.GONE);
                break;
            case "_":
                itemView.findViewById(R.id.space).setVisibility(View.VISIBLE);
                // The space key takes its width from GlobalVar.scaleVal(60) whatever use_scale
                // says, unlike backspace.
                itemView.getLayoutParams().width = GlobalVar.scaleVal(60);
                itemView.findViewById(R.id.backSpace).setVisibility(View.GONE);
                itemView.findViewById(R.id.catName).setVisibility(View.GONE);
                int color = Color.parseColor("#eeeeee");
                ((ImageView) itemView.findViewById(R.id.space)).setColorFilter(color);
                break;
            default:
                // Restores the captured layout width, because this holder may have been widened
                // for "<" or "_" before being reused.
                itemView.getLayoutParams().width = defaultWidth;
                ((TextView) itemView.findViewById(R.id.catName)).setText(obj.name);
                itemView.findViewById(R.id.catName).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.backSpace).setVisibility(View.GONE);
                itemView.findViewById(R.id.space).setVisibility(View.GONE);
                break;

        }
        ((TextView) itemView.findViewById(R.id.catName)).setText(obj.name);
        // Reapplies the focus colors, since a reused view may already be focused and the space
        // icon was just tinted above.
        focus( itemView.isFocused() );
    }

}
