/*
 * The caller sets the item with setContent, setChannelList or setLibrary (and setShowContent)
 * before show(). onCreate remembers the current metrics page, reports the pay page, draws the
 * item, builds a horizontal card grid inside the outer container and starts loading the products;
 * the loader fills the adapter and focuses the first card. A card click becomes an activity
 * action, and the activity's events close the dialog (payment_success, start_object, change_page)
 * or give the grid its focus back (pay_restore_focus). dismiss reports the way back to the
 * remembered page only if another page is current.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h.api.Message;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;

import com.squareup.picasso.Picasso;

/**
 * What the user can buy to watch a content, a channel or a library: the item (with
 * setShowContent) and a row of purchase cards. A card starts the purchase on the activity
 * (pay_quick_packets, pay_<action>); the dialog stays open while it runs and closes when the
 * payment succeeds. Back cancels.
 */
public class PayDialog extends EventDialog {
    private static final String TAG = PayDialog.class.getSimpleName();

    protected Content content;
    protected ChannelList channelList;
    /**
     * Channel time in seconds; 0 means now.
     */
    protected long time;
    protected Library library;
    protected boolean showContent = false;
    /**
     * Set only by start_object or change_page; read through getSkip().
     */
    protected boolean skip = false;
    /**
     * Metrics page current before this dialog; null until onCreate runs.
     */
    protected String page;
    /**
     * Created in onCreate even without the outer container, so a load result always has a target.
     */
    protected DataObjectAdapter<DataObject> adapter;
    protected HorizontalGridView grid;

    public PayDialog(EventsHandler activity) {
        super(activity);
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setChannelList(ChannelList channelList, long time) {
        this.channelList = channelList;
        this.time = time;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    /**
     * True when the dialog was closed by another screen taking over, so the caller must not retry
     * the playback.
     */
    public boolean getSkip() {
        return skip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay);
        initWindow();
        init();
        page = Metrics.getCurrentPage();
        // The page id is the content id, else the channel id, else 0.
        Metrics.page("pay", content != null ? content.getId() : channelList != null ? channelList.getId() : 0);

        showItem();

        ViewGroup outer = findViewById(R.id.pay_list_fragment_outer);
        adapter = new DataObjectAdapter<>(CardPresenterSelector.getPresenter());
        if (outer != null) {
            grid = new HorizontalGridView(getContext());
            grid.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            grid.setHorizontalSpacing(GlobalVar.scaleVal(8));
            grid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE);
            ItemBridgeAdapter bridge = new ItemBridgeAdapter(adapter);
            bridge.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
                @Override
                public void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
                    // The listener is set on each bind, so a recycled card clicks the item now
                    // bound to it.
                    viewHolder.itemView.setOnClickListener(v -> click(viewHolder.getItem()));
                }
            });
            grid.setAdapter(bridge);
            outer.addView(grid);
        }
        View back = findViewById(R.id.back);
        if (back != null) back.setOnClickListener(v -> cancel());
        // Loading starts after the grid is attached, so show() finds it in place.
        load();
    }

    protected void showItem() {
        TextView title = findViewById(R.id.title_purcase);
        ImageView preview = findViewById(R.id.productPreview);
        ImageView channelPreview = findViewById(R.id.channelProductPreview);
        View contentPreview = findViewById(R.id.content_preview);
        View channelFrame = findViewById(R.id.channel_preview);
        // The content preview shows only with showContent and a content; the channel frame only
        // with showContent, no content and a channel.
        if (contentPreview != null) contentPreview.setVisibility(showContent && content != null ? View.VISIBLE : View.GONE);
        if (channelFrame != null) channelFrame.setVisibility(showContent && content == null && channelList != null ? View.VISIBLE : View.GONE);
        if (content != null) {
            if (title != null) title.setText(content.name);
            String url = content.getCover2x3(200, 300);
            // An empty or missing cover url loads nothing and leaves the preview as laid out.
            if (showContent && preview != null && url != null && !url.isEmpty())
                Picasso.get().load(url).into(preview);
        } else if (channelList != null) {
            if (title != null) title.setText(channelList.name);
            if (showContent && channelPreview != null) channelList.image(channelPreview, 200, 112);
        }
        ImageView logo = findViewById(R.id.logo_purchase);
        if (logo != null) {
            // Without a library the logo is hidden, not left blank.
            if (library != null) library.image(logo, 120, 40);
            else logo.setVisibility(View.GONE);
        }
    }

    /**
     * Products come from the content, else from the channel at the given time; a library alone
     * loads nothing and the grid stays empty.
     */
    protected void load() {
        PayProduct.Loader loader = new PayProduct.Loader() {
            @Override
            public void onLoad(PayProduct[] list) {
                show(list);
            }

            @Override
            public void onError(int code, Message message) {
                // A load error only shows the message; the dialog stays open with no cards.
                GlobalVar.GlobalVars().error(message, 2);
            }
        };
        if (content != null) {
            content.purchasePacket(loader);
        } else if (channelList != null) {
            // A zero time means now, in seconds: e.g. 1,234,567 ms gives 1,234 s.
            channelList.purchasePacket(time == 0 ? System.currentTimeMillis() / 1000 : time, loader);
        }
    }

    protected void show(DataObject[] list) {
        // adapter is null when show() runs before onCreate, and the result is dropped.
        if (adapter == null) return;
        // A null list clears the grid instead of keeping old cards.
        adapter.setData(list == null ? new DataObject[0] : list);
        // Focus and selection of the first card wait 50 ms so the grid has laid out the new cards.
        if (grid != null) new Handler().postDelayed(() -> {
            grid.requestFocus();
            grid.setSelectedPosition(0);
        }, 50);
    }

    /**
     * Each card kind maps to its own action name, with the item's id and the item as data; any
     * other item does nothing.
     */
    protected void click(Object item) {
        Log.i(TAG, "click: " + item);
        if (item instanceof QuickPackets) {
            QuickPackets packets = (QuickPackets) item;
            action("pay_quick_packets", packets.getId(), packets);
        } else if (item instanceof Purchase) {
            Purchase purchase = (Purchase) item;
            // The action name is "pay_" plus the purchase's action, e.g. action "x" gives "pay_x".
            action("pay_" + purchase.getAction(), purchase.getId(), purchase);
        } else if (item instanceof ag.a24h.api.billing.Packet) {
            // a packet among the channel's offers (Billing.getPayProduct) is bought as PacketDialog does
            ag.a24h.api.billing.Packet packet = (ag.a24h.api.billing.Packet) item;
            action("pay_packet", packet.getId(), packet);
        }
    }

    @Override
    protected void onEvent(String name, long param, Intent intent) {
        super.onEvent(name, param, intent);
        switch (name) {
            case "payment_success":
                // Marks the close as completed, so it does not count as a cancel.
                isCancel = false;
                dismiss();
                break;
            case "pay_restore_focus":
                if (grid != null) grid.requestFocus();
                break;
            case "start_object":
            case "change_page":
                // skip is set before dismiss so the caller sees it once the dialog is gone and
                // does not retry the playback.
                skip = true;
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The back event goes out only when the page remembered at onCreate is not the current
        // one; with page null nothing is reported.
        if (page != null && !page.equals(Metrics.getCurrentPage())) Metrics.back(page);
        super.dismiss();
    }
}
