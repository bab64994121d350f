/*
 * Chooses a leanback Presenter for each row item by the simple class name of the item, or of the
 * wrapped object when the item is a DataObjectAdapter.DataView. Presenters are created on first
 * need and cached in a static map, so all selector instances share one presenter per name.
 */
package ag.a24h.home;

import ag.a24h.home.presenter.ChannelPresenter;
import ag.a24h.home.presenter.EpisodePresenter;
import ag.a24h.home.presenter.FilterPresenter;
import ag.a24h.home.presenter.ProgramPresenter;
import ag.a24h.home.presenter.PromoWidesPresenter;
import ag.a24h.home.presenter.PromoWidesStandartPresenter;
import ag.a24h.home.presenter.SchedulePresenter;
import ag.a24h.home.presenter.SearchResultPresenter;
import ag.a24h.home.presenter.VideoPresenter;
import ag.a24h.widgets.presenter.EpgCategoriesPresenter;
import ag.common.data.DataObjectAdapter;

import android.util.Log;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.HashMap;

public class CardPresenterSelector extends PresenterSelector {
    private static final String TAG = "CardPresenterSelector";
    /**
     * Keyed by class simple name, shared by every instance and never cleared here.
     */
    private static final HashMap<String, Presenter> presenters = new HashMap<>();

    @Override
    public Presenter getPresenter(Object item) {
        // A null item gets no presenter and is only logged.
        if (item == null) {
            Log.i(TAG, "getPresenter:null");
            return null;
        }
        String name = item.getClass().getSimpleName();
        // The cache is checked with the item's own class name, before any DataView unwrapping.
        Presenter presenter = presenters.get(name);
        if (presenter == null) {
            if (name.equals("DataView")) {
                DataObjectAdapter.DataView obj = (DataObjectAdapter.DataView) item;
                name = obj.object.getClass().getSimpleName();
            }
            // Matching is exact and case-sensitive. For example, a DataView wrapping a Channel
            // resolves to "Channel" and gets a ChannelPresenter, while a name with no case leaves
            // presenter null.
            switch (name) {
                case "Channel":
                    presenter = new ChannelPresenter();
                    break;
                case "Program":
                    presenter = new ProgramPresenter();
                    break;
                case "Video":
                    presenter = new VideoPresenter();
                    break;
                case "promoStandart":
                    presenter = new PromoWidesStandartPresenter();
                    break;
                case "promoWides":
                    presenter = new PromoWidesPresenter();
                    break;
                case "Episode":
                    presenter = new EpisodePresenter();
                    break;
                case "Categorie":
                    presenter = new EpgCategoriesPresenter();
                    break;
                case "Filter":
                    presenter = new FilterPresenter();
                    break;
                case "SearchResult":
                    presenter = new SearchResultPresenter();
                    break;
                case "Schedule":
                    presenter = new SchedulePresenter();
                    break;
            }
            // Storing null for an unmatched name still sends later lookups of it through the
            // switch, since get returns null either way.
            presenters.put(name, presenter);
        }
        return presenter;
    }
}
