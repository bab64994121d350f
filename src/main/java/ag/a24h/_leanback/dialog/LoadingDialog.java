package ag.a24h._leanback.dialog;

import ag.a24h.common.EventsHandler;

/**
 * Title and description over a progress row, without buttons. The code that opened it closes it
 * with dismiss(); a cancel (when allowed) runs onCancel.
 */
public class LoadingDialog extends ConfirmDialog {

    public LoadingDialog(EventsHandler activity) {
        super(activity);
        isLoader = true;
    }

    public void setConfirmAction(BaseDialog.ConfirmMoreAction confirmAction) {
        super.setConfirmAction(confirmAction);
    }
}
