/*
 * Puts a retry and an exit button into a list fragment found through the activity's fragment
 * manager, moves a focus bar under the selected button and polls until the first button holds the
 * focus. It remembers the metrics page that was current when it opened and reports going back to
 * it on dismiss. dismiss also removes the list fragment from the activity's fragment manager
 * before closing the window.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.ButtonsScrollList;
import ag.a24h._leanback.dialog.presenter.ButtonPresenter;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.EventDialog;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * No network: retry (0) closes the dialog so the activity checks the connection again, exit (1)
 * leaves the app. A restored connection cancels it from outside.
 */
public class ErrorDialog extends EventDialog {
    private static final String TAG = ErrorDialog.class.getSimpleName();
    protected ButtonsScrollList buttonsList;
    /**
     * Metrics page current before this dialog; null until onCreate runs.
     */
    private String page;

    public ErrorDialog(EventsActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error);
        initWindow();
        page = Metrics.getCurrentPage();
        Metrics.pageIndex("network_error");
        // The fragment is looked up in the activity's fragment manager, which is why dismiss
        // removes it there again.
        buttonsList = (ButtonsScrollList) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.buttonList);
        if (buttonsList != null) {
            Name[] data = new Name[]{
                    new Name(0, getContext().getString(R.string.lt_retry)),
                    new Name(1, getContext().getString(R.string.lt_exit))};
            DataObjectAdapter adapter = new DataObjectAdapter(new ButtonPresenter());
            adapter.setData(data);
            buttonsList.setAdapter(adapter);
            buttonsList.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                // The bar moves by the button id times 53 scaled units: retry (0) sits at 0 and
                // exit (1) at 53, animated over 300 ms.
                if (item instanceof Name && findViewById(R.id.focus) != null)
                    findViewById(R.id.focus).animate().translationY(GlobalVar.scaleVal(((Name) item).getId() * 53)).setDuration(300).start();
            });
            buttonsList.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (!(item instanceof Name)) return;
                if (((Name) item).getId() == 0) {
                    Metrics.event("click_retry");
                    dismiss();
                } else {
                    Metrics.event("click_exit");
                    dismiss();
                    // The result and finish run 100 ms after the dismiss, which removes the
                    // fragment and records the back metric first.
                    new Handler().postDelayed(() -> {
                        activity.getActivity().setResult(ActivityResult.exit_app.index());
                        activity.getActivity().finish();
                    }, 100);
                }
            });
            // Starts the focus polling at try 0.
            focus(0);
        }
    }

    /**
     * Retries every 10 ms, up to 100 tries (about one second), until the first button of the grid
     * holds the focus.
     */
    protected void focus(int count) {
        // While the grid is not there yet, another try is scheduled; at count 100 polling stops
        // without one.
        if (count >= 100 || buttonsList == null || buttonsList.getVerticalGridView() == null) {
            if (count < 100) new Handler().postDelayed(() -> focus(count + 1), 10);
            return;
        }
        RecyclerView.ViewHolder holder = buttonsList.getVerticalGridView().findViewHolderForAdapterPosition(0);
        // isFocused is checked first so an already focused button does not get requestFocus again.
        if (holder != null && (holder.itemView.isFocused() || holder.itemView.requestFocus())) return;
        new Handler().postDelayed(() -> focus(count + 1), 10);
    }

    @Override
    public void dismiss() {
        Log.i(TAG, "dismiss");
        // page is null when the dialog closes before onCreate, and no back event is sent then.
        if (page != null) Metrics.back(page, 0L);
        try {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // The remove is committed allowing state loss; a failure is only printed and the
            // dialog still closes.
            if (buttonsList != null)
                fragmentManager.beginTransaction().remove(buttonsList).commitAllowingStateLoss();
        } catch (IllegalStateException | ClassCastException e) {
            e.printStackTrace();
        }
        super.dismiss();
    }
}
