/*
 * Chooses the card presenter for a row item from its unwrapped model and, for promotions and
 * content, from its row's template. One lazily made instance holds one CardPresenter per Kind,
 * built in the constructor, plus an IconMenuPresenter. Every lookup hands back these shared
 * objects, and CardVerticalPresenter reuses them.
 */
package ag.a24h._leanback.presenters.selector;

import ag.a24h._leanback.models.IconMenu;
import ag.a24h._leanback.presenters.CardPresenter;
import ag.a24h._leanback.presenters.IconMenuPresenter;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.Profiles;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.People;
import ag.a24h.api.models.Promotion;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.system.WidthEmpty;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataObject;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.EnumMap;

/**
 * Picks the card for a row item by its model and by the template of the row it sits in. One
 * shared instance serves every row, so the presenters are made once.
 */
public class CardPresenterSelector extends PresenterSelector {
    /**
     * This is created on the first getPresenter() call and returned from then on.
     */
    private static CardPresenterSelector self;

    /**
     * It is filled with every Kind in the constructor, so card(kind) finds a presenter for any
     * kind.
     */
    protected final EnumMap<CardPresenter.Kind, CardPresenter> cards = new EnumMap<>(CardPresenter.Kind.class);
    protected final IconMenuPresenter iconMenuPresenter = new IconMenuPresenter();

    public static CardPresenterSelector getPresenter() {
        if (self == null) self = new CardPresenterSelector();
        return self;
    }

    protected CardPresenterSelector() {
        for (CardPresenter.Kind kind : CardPresenter.Kind.values())
            cards.put(kind, new CardPresenter(kind));
    }

    public CardPresenter card(CardPresenter.Kind kind) {
        return cards.get(kind);
    }

    /**
     * The order of the checks decides the result. A null object or a plain DataObject becomes an
     * empty card before any type test. Types with fixed kinds come next. Only Promotion and
     * Content look at the template, which is "" for an item without a row. Example: a Content in a
     * "history" row gets horizontal, while the same Content in a "content-v" row or outside any
     * row gets vertical.
     */
    public CardPresenter.Kind kind(Object item) {
        DataObject object = CardPresenter.object(item);
        BaseRow row = CardPresenter.row(item);
        String template = row == null ? "" : row.getTemplate();
        if (object == null || object.getClass() == DataObject.class) return CardPresenter.Kind.empty;
        if (object instanceof ChannelList) return CardPresenter.Kind.channel;
        if (object instanceof CategoryList) return CardPresenter.Kind.category;
        if (object instanceof People) return CardPresenter.Kind.person;
        if (object instanceof Profiles) return CardPresenter.Kind.profile;
        if (object instanceof WidthEmpty) return CardPresenter.Kind.empty;
        if (object instanceof PayProduct || object instanceof QuickPackets || object instanceof Subscription)
            return CardPresenter.Kind.purchase;
        if (object instanceof Promotion)
            return "promo-wide".equals(template) || "promo-bg".equals(template) ? CardPresenter.Kind.promo : CardPresenter.Kind.horizontal;
        if (object instanceof Content)
            return "content-h".equals(template) || "history".equals(template) ? CardPresenter.Kind.horizontal : CardPresenter.Kind.vertical;
        // Any other model falls back to the horizontal card.
        return CardPresenter.Kind.horizontal;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // IconMenu is tested before kind(), which would otherwise send it to the horizontal card.
        if (CardPresenter.object(item) instanceof IconMenu) return iconMenuPresenter;
        return cards.get(kind(item));
    }

    @Override
    public Presenter[] getPresenters() {
        // There is one slot per Kind plus one for the icon menu button, in EnumMap (declaration)
        // order.
        Presenter[] all = new Presenter[cards.size() + 1];
        int i = 0;
        for (CardPresenter p : cards.values()) all[i++] = p;
        all[i] = iconMenuPresenter;
        return all;
    }
}
