package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;

/**
 * Confirm dialog with the buttons one under the other.
 */
public class ConfirmDialogVertical extends ConfirmDialog {

    public ConfirmDialogVertical(EventsHandler activity) {
        super(activity);
    }

    @Override
    protected int layout() {
        return R.layout.dialog_confirm_virtical;
    }
}
