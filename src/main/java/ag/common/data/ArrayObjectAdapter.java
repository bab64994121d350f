/*
 * Subclass of the leanback ArrayObjectAdapter that adds no behaviour; each constructor hands its
 * argument to the matching superclass constructor.
 */
package ag.common.data;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * The leanback array adapter under the data layer's name.
 */
public class ArrayObjectAdapter extends androidx.leanback.widget.ArrayObjectAdapter {

    public ArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    /**
     * With no presenter or selector, one must be set before items can be bound.
     */
    public ArrayObjectAdapter() {
        super();
    }
}
