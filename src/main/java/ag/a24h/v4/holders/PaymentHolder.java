/*
 * Shows a SettingsTypeMenu entry's name as one row of a payment list. While the row has focus,
 * focus fills the name's background and changes its text color; without focus it puts back the
 * transparent background and the other text color. draw clears the background first, so a reused
 * row that was focused doesn't keep the highlight.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.models.JObject;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PaymentHolder extends JViewHolder {
    private PaymentHolder(View itemView) {
        super(itemView);
    }

    public PaymentHolder(ViewGroup parent, ApiViewAdapter adapter) {
        this(parent == null ? null : LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_payment, parent, false));
        this.adapter = adapter;
    }

    @Override
    public void focus (boolean hasFocus) {
        if( hasFocus ) {
            ((TextView) itemView.findViewById(R.id.name)).setTextColor(Color.parseColor("#212121"));
            itemView.findViewById( R.id.name ).setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            ((TextView) itemView.findViewById(R.id.name)).setTextColor(Color.parseColor("#ffffff"));
            itemView.findViewById( R.id.name ).setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void draw(JObject data) {
        super.draw(data);
        // This is the same background the unfocused branch of focus sets; the text color is left
        // to focus.
        itemView.findViewById( R.id.name ).setBackgroundColor(Color.parseColor("#00000000"));
        SettingsTypeMenu obj = (SettingsTypeMenu)data;

        ((TextView) itemView.findViewById(R.id.name)).setText( obj.name );
    }

}
