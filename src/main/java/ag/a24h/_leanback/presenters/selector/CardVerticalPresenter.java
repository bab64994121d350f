/*
 * Chooses presenters for the one-column lists. IconMenu items get this selector's own button
 * presenter, and Content items that sit in no row get the shared episode card. Every other item is
 * resolved by the shared CardPresenterSelector. Like that selector, it is a single lazily created
 * instance.
 */
package ag.a24h._leanback.presenters.selector;

import ag.a24h._leanback.models.IconMenu;
import ag.a24h._leanback.presenters.CardPresenter;
import ag.a24h._leanback.presenters.IconMenuPresenter;
import ag.a24h.api.models.contents.Content;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * Items of the one-column lists of the content card: buttons, season and role entries, episodes
 * (cards that fit the card's 146-unit focus frame), people and similar titles.
 */
public class CardVerticalPresenter extends PresenterSelector {
    private static CardVerticalPresenter self;
    protected final IconMenuPresenter iconMenuPresenter = new IconMenuPresenter();

    public static CardVerticalPresenter getPresenter() {
        if (self == null) self = new CardVerticalPresenter();
        return self;
    }

    @Override
    public Presenter getPresenter(Object item) {
        Object object = CardPresenter.object(item);
        if (object instanceof IconMenu) return iconMenuPresenter;
        // The row check keeps Content that belongs to a BaseRow on its template-based card; only
        // loose Content becomes an episode.
        if (object instanceof Content && CardPresenter.row(item) == null)
            return CardPresenterSelector.getPresenter().card(CardPresenter.Kind.episode);
        // Delegating to the shared selector means these lists reuse the same CardPresenter
        // instances as the rows.
        return CardPresenterSelector.getPresenter().getPresenter(item);
    }

    @Override
    public Presenter[] getPresenters() {
        // The shared list already ends with that selector's IconMenuPresenter, so the result holds
        // two IconMenuPresenter instances: the shared one and this selector's own.
        Presenter[] cards = CardPresenterSelector.getPresenter().getPresenters();
        Presenter[] all = new Presenter[cards.length + 1];
        System.arraycopy(cards, 0, all, 0, cards.length);
        all[cards.length] = iconMenuPresenter;
        return all;
    }
}
