/*
 * Shows a packet's card on the dialog_info layout and lets the user buy it. The caller sets the
 * packet before show. onCreate fills in the name and the price per period and logs the packet
 * page. The buy button closes the card and sends pay_packet with the packet as payload, and cancel
 * just closes it.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h._leanback.common.CommonV3Activity;
import ag.a24h.api.billing.Packet;
import ag.a24h.tools.Constants;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * A packet's card: name, price per period and a buy button that starts the purchase (pay_packet)
 * on the activity.
 */
public class PacketDialog extends EventDialog {
    protected Packet packet;

    public PacketDialog(CommonV3Activity activity) {
        super(activity);
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        initWindow();
        init();
        TextView title = findViewById(R.id.title);
        TextView description = findViewById(R.id.description);
        TextView ok = findViewById(R.id.button_ok);
        TextView cancel = findViewById(R.id.button_cancel);
        View advantages = findViewById(R.id.advantages);
        // The advantages block of dialog_info is not used for packets.
        if (advantages != null) advantages.setVisibility(View.GONE);
        if (packet != null) {
            Metrics.page("packet", packet.getId());
            if (title != null) title.setText(packet.name);
            if (description != null)
                description.setText(Constants.amount(packet.price) + " / " + packet.getPeriodTime());
        }
        if (ok != null) {
            ok.setText(R.string.packet_message_ok);
            ok.setOnClickListener(v -> {
                isCancel = false;
                dismiss();
                // The card is dismissed first, leaving its metrics page, and only then is the
                // purchase action sent; with no packet nothing is sent.
                if (packet != null) action("pay_packet", packet.getId(), packet);
            });
            new Handler().postDelayed(ok::requestFocus, 10);
        }
        if (cancel != null) {
            cancel.setText(R.string.dialog_cancel);
            cancel.setOnClickListener(v -> cancel());
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel also ends in dismiss, so the metrics page is left on both the buy path and
        // the cancel path.
        Metrics.backPage();
        super.dismiss();
    }
}
