package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Back from a content card opened by a deep link: go on to the main screen or leave the app.
 * Back cancels and the card keeps the focus.
 */
public class DeeplinkExitDialog extends SelectDialog {

    public DeeplinkExitDialog(EventsHandler activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("deeplink_exit");
        TextView title = findViewById(R.id.title);
        if (title != null) title.setText(R.string.ui_deeplink_exit_title);
    }

    @Override
    protected void initData() {
        values.clear();
        values.add(new Name(0, getContext().getString(R.string.ui_deeplink_exit_main)));
        values.add(new Name(1, getContext().getString(R.string.ui_deeplink_exit_app)));
        if (valueList != null)
            ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
    }

    @Override
    protected void select(Name data) {
        Metrics.event("click_deeplink_exit", data.getId());
        dismiss();
        if (data.getId() == 0) {
            action("hide_content", 0);
        } else {
            WinTools.exitApp();
        }
    }
}
