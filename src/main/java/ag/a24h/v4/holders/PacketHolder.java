/*
 * Shows a QuickPackets bundle in a list row, with its title and its total price formatted by
 * PropertyWrapper.amount. focus switches the title's text color and its selected state together as
 * focus comes and goes. draw sets the plain price first and then may replace it with a version
 * that includes a period.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.QuickPackets;
import ag.common.models.JObject;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;
import ag.common.wrapper.PropertyWrapper;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PacketHolder extends JViewHolder {
    private PacketHolder(View itemView) {
        super(itemView);
    }

    public PacketHolder(ViewGroup parent, ApiViewAdapter adapter) {
        this(parent == null ? null : LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_packet, parent, false));
        this.adapter = adapter;
    }

    @Override
    public void focus (boolean hasFocus) {
        if( hasFocus ) {
            ((TextView) itemView.findViewById(R.id.itemName)).setTextColor(Color.parseColor("#212121"));
            // Selected state is toggled with the color, so any selection-driven behaviour of the
            // title follows focus.
            itemView.findViewById( R.id.itemName ).setSelected( true );
        } else {
            ((TextView) itemView.findViewById(R.id.itemName)).setTextColor(Color.parseColor("#ffffff"));
            itemView.findViewById( R.id.itemName ).setSelected( false );
        }
    }

    @Override
    public void draw(JObject data) {
        super.draw(data);
        QuickPackets packets = ((QuickPackets) data);
        ((TextView) itemView.findViewById(R.id.itemName)).setText( packets.getTitle());
        TextView price = ((TextView) itemView.findViewById(R.id.price));
        // The plain amount stays on screen only when packets is empty.
        price.setText( PropertyWrapper.amount(packets.totalPrice) );
        // Each pass overwrites the price with "amount / period" parsed as HTML, so the period of
        // the last packet is the one shown.
        for (Packet packet : packets.packets) {
            price.setText( Html.fromHtml( PropertyWrapper.amount(packets.totalPrice) + " / " + packet.getPeriodTime() ));
        }
    }

}
