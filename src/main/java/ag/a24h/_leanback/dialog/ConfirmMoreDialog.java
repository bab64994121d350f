/*
 * Adds a third "more" button to the confirm dialog, wired after the base onCreate has inflated the
 * layout from layout().
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;

import android.os.Bundle;
import android.view.View;

/**
 * Three-button dialog: OK runs onAccept, the "more" button onMore, close and back onCancel.
 */
public class ConfirmMoreDialog extends ConfirmDialog {

    public ConfirmMoreDialog(EventsHandler activity) {
        super(activity);
    }

    @Override
    protected int layout() {
        return R.layout.dialog_confirm_more;
    }

    public void setConfirmAction(BaseDialog.ConfirmMoreAction confirmAction) {
        super.setConfirmAction(confirmAction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View more = findViewById(R.id.button_more);
        // The layout may lack the button, so a missing view leaves the dialog with only the base
        // buttons.
        if (more != null) more.setOnClickListener(v -> more());
    }

    protected void more() {
        // The flags are set before dismiss() so the close counts as answered and not cancelled.
        done = true;
        isCancel = false;
        dismiss();
        // A plain confirm action has no onMore, so the dialog just closes.
        if (confirmAction instanceof BaseDialog.ConfirmMoreAction)
            ((BaseDialog.ConfirmMoreAction) confirmAction).onMore();
    }
}
