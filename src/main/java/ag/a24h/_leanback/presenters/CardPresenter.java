/*
 * Builds and fills leanback row cards for one card Kind. onCreateViewHolder sizes the image from
 * the Kind and sets what the Kind fixes: title visibility, the purchase frame and the hidden empty
 * card. onBindViewHolder clears the recycled view, then fills it by the item's model type, with a
 * Picasso image when a URL is found and a text label otherwise. onUnbindViewHolder cancels the
 * image load. Items may be bare models or DataViews wrapping them, which object() and row()
 * unwrap.
 */
package ag.a24h._leanback.presenters;

import ag.a24h.R;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.Profiles;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.History;
import ag.a24h.api.models.People;
import ag.a24h.api.models.Promotion;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.tools.Constants;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

/**
 * Card of the home, search, similar, profile and purchase rows. The kind fixes the card size;
 * the item (bare or wrapped in a DataView) gives the image and the texts.
 */
public class CardPresenter extends Presenter {

    /**
     * Width and height are unscaled: scaleVal scales them for the view, while channel and category
     * image loaders get them as they are. The title flag says whether the name shows under the
     * image.
     */
    public enum Kind {
        channel(200, 112, false),
        category(200, 112, true),
        vertical(150, 225, true),
        horizontal(240, 135, true),
        promo(400, 225, false),
        person(120, 150, true),
        profile(150, 150, true),
        // two fit a settings page (640 wide): the first centred at PayFragment's 294, the next 8 on
        purchase(224, 126, false),
        episode(200, 112, true),
        /**
         * The empty kind has no size and no title; it only holds a place in a row.
         */
        empty(0, 0, false);

        final int width;
        final int height;
        final boolean title;

        Kind(int width, int height, boolean title) {
            this.width = width;
            this.height = height;
            this.title = title;
        }
    }

    protected final Kind kind;

    public CardPresenter(Kind kind) {
        this.kind = kind;
    }

    /**
     * The model of a card item: DataViews are unwrapped.
     */
    public static DataObject object(Object item) {
        // Any other item gives null, which onBindViewHolder treats as nothing to show.
        if (item instanceof DataObjectAdapter.DataView)
            return ((DataObjectAdapter.DataView) item).object;
        if (item instanceof DataObject) return (DataObject) item;
        return null;
    }

    public static BaseRow row(Object item) {
        // A bare model carries no row, so it gives null.
        if (item instanceof DataObjectAdapter.DataView)
            return ((DataObjectAdapter.DataView) item).getBaseRow();
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_card, parent, false);
        ImageView image = view.findViewById(R.id.image);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // A presenter has one Kind, so sizing once per holder keeps every recycled holder at the
        // right size.
        lp.width = GlobalVar.scaleVal(kind.width);
        lp.height = GlobalVar.scaleVal(kind.height);
        image.setLayoutParams(lp);
        view.findViewById(R.id.title).setVisibility(kind.title ? View.VISIBLE : View.GONE);
        // purchase cards show in dialogs, out of the activity's focus frame: they frame themselves
        if (kind == Kind.purchase)
            ((FrameLayout) view.findViewById(R.id.card)).setForeground(view.getContext().getDrawable(R.drawable.bg_border_focus));
        if (kind == Kind.empty) {
            // The empty card cannot be focused, so it never holds the selection.
            view.setFocusable(false);
            // the card inside: leanback makes the row's item views visible when the row attaches
            view.findViewById(R.id.card).setVisibility(View.INVISIBLE);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        View view = viewHolder.view;
        ImageView image = view.findViewById(R.id.image);
        TextView title = view.findViewById(R.id.title);
        TextView label = view.findViewById(R.id.label);
        // A recycled view keeps the last item's image, texts and long-press listener, so all are
        // cleared first; an empty card or an unknown item then stays blank.
        image.setImageDrawable(null);
        label.setText("");
        title.setText("");
        view.setOnLongClickListener(null);
        DataObject object = object(item);
        if (object == null || kind == Kind.empty) return;

        String name = "";
        String url = null;
        if (object instanceof ChannelList) {
            ChannelList channel = (ChannelList) object;
            name = channel.name;
            // Channels and categories load their own images at the unscaled Kind size; the other
            // types give a URL that is loaded below.
            channel.image(image, kind.width, kind.height);
        } else if (object instanceof CategoryList) {
            CategoryList category = (CategoryList) object;
            name = category.name;
            category.image(image, kind.width, kind.height);
        } else if (object instanceof Content) {
            Content content = (Content) object;
            name = content.name;
            // Vertical cards take the 2:3 cover, every other kind the 16:9 one.
            url = kind == Kind.vertical ? content.getCover2x3(kind.width, kind.height) : content.getCover16x9(kind.width, kind.height);
        } else if (object instanceof History) {
            History history = (History) object;
            // A history entry shows its episode before its content; with neither, the card keeps
            // an empty name.
            Content content = history.contentEpisode != null ? history.contentEpisode : history.content;
            if (content != null) {
                name = content.name;
                url = content.getCover16x9(kind.width, kind.height);
            }
        } else if (object instanceof Promotion) {
            Promotion promotion = (Promotion) object;
            name = promotion.name;
            if (promotion.background != null)
                url = promotion.background.getUrl(kind.width, kind.height);
        } else if (object instanceof People) {
            People people = (People) object;
            name = people.person == null ? "" : people.person.name;
            // A person gets initials instead of an image: "john ronald smith" gives "JR".
            label.setText(initials(name));
        } else if (object instanceof Profiles) {
            Profiles profile = (Profiles) object;
            name = profile.name == null ? "" : profile.name;
            // The icon URL gets the scaled size as w and h; if scaleVal(150) were 225, that is
            // "?w=225&h=225".
            if (profile.icon != null && !profile.icon.isEmpty())
                url = profile.icon + "?w=" + GlobalVar.scaleVal(kind.width) + "&h=" + GlobalVar.scaleVal(kind.height);
            else
                label.setText("0".equals(profile.id) ? "+" : initials(name));
            // A long press on a profile opens its actions (enter, remember, rename, delete).
            if (profile.id != null && !"0".equals(profile.id))
                view.setOnLongClickListener(v -> {
                    GlobalVar.GlobalVars().action("profile_long_click", profile.getId(), profile);
                    return true;
                });
        } else if (object instanceof QuickPackets) {
            QuickPackets packets = (QuickPackets) object;
            // Packets, subscriptions and products show as text only: the title or name, then the
            // price or end date on a second line.
            label.setText(packets.getTitle() + "\n" + Constants.amount(packets.totalPrice));
        } else if (object instanceof Subscription) {
            Subscription subscription = (Subscription) object;
            label.setText((subscription.packet == null || subscription.packet.name == null ? "" : subscription.packet.name)
                    + (subscription.endAt == null ? "" : "\n" + subscription.endAt));
        } else if (object instanceof PayProduct) {
            PayProduct product = (PayProduct) object;
            label.setText(product.name + "\n" + Constants.amount(product.price));
        }

        // A channel, category, content or promotion can still leave name null here.
        if (name == null) name = "";
        title.setText(name);
        // The name becomes the label only when there is no URL and no label text was set. Channels
        // and categories never set a URL here, so they get the name as a label too.
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).noFade().into(image);
        } else if (label.getText().length() == 0) {
            label.setText(name);
        }
    }

    protected static String initials(String name) {
        // The result is at most two letters: the upper-cased first characters of the first two
        // words; null or blank input gives "".
        if (name == null || name.trim().isEmpty()) return "";
        StringBuilder out = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty() && out.length() < 2) out.append(Character.toUpperCase(part.charAt(0)));
        }
        return out.toString();
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageView image = viewHolder.view.findViewById(R.id.image);
        if (image != null) {
            // Cancelling stops a slow load from filling a view that is already bound to another
            // item.
            Picasso.get().cancelRequest(image);
            image.setImageDrawable(null);
        }
        // Alpha goes back to fully opaque for the next item bound to this view.
        viewHolder.view.setAlpha(1f);
    }
}
