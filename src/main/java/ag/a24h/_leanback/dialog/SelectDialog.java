/*
 * A full-screen dialog that lists Name values in a VerticalGrid fragment found in the host
 * activity's layout. Subclasses fill values in initData and react through the focus and select
 * hooks. onCreate inflates viewId, finds the grid, sets up the window, wires the grid listeners in
 * setup, then calls initData. show reloads the data and sizes the grid from the value count.
 * dismiss fades the content out, and only after 500 ms removes the grid fragment and closes the
 * dialog.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class SelectDialog extends EventDialog{

    private static final String TAG = "SelectDialog";
    /**
     * Set only by cancel() and never reset here, so after the dialog closes getCancel tells a
     * cancel apart from a plain dismiss.
     */
    private boolean cancel = false;
    protected VerticalGrid valueList;
    protected FrameLayout listFocus;
    /**
     * Subclasses fill this; show sizes the grid to one 60-unit row per entry.
     */
    protected final ArrayList<Name> values = new ArrayList<>();
    /**
     * Protected and not final, so a subclass can assign another layout before onCreate inflates
     * it.
     */
    protected int viewId = R.layout.dialog_player_more;

    public boolean getCancel(){
        return cancel;
    }

    @Override
    public void cancel() {
        cancel = true;
        super.cancel();
    }

    public SelectDialog(EventsHandler activity) {
        super(activity, R.style.main_menu_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(viewId);

        Log.i(TAG, "Create");
        // The grid is a fragment looked up through the host's fragment manager, so activity must
        // be a FragmentActivity; when the layout lacks it the result is null and setup and show
        // skip the grid.
        valueList = (VerticalGrid) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.valueList);

        Window window = getWindow();
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(R.style.PlayDialogAnimation);
        }

        listFocus = findViewById(R.id.list_focus);

        setup();
        initData();
    }

    protected void setup(){
        if( valueList != null ){
            valueList.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if( itemViewHolder != null) {
                    DataObject data = (DataObject) item;
                    // The position comes from an adapter lookup by id, and the focus frame moves
                    // down by position times row height: position 3 with 60 px rows moves it 180
                    // px. Every item must be a DataObject and the adapter a DataObjectAdapter.
                    int pos = ((DataObjectAdapter) valueList.getAdapter()).getPosition(data.getId());

                    listFocus.animate().translationY(pos * itemViewHolder.view.getLayoutParams().height);
                    focus(data);
                }
            });
            valueList.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                // Clicks on items that are not Name are ignored.
                if( item instanceof Name){
                    select((Name)item);
                }
            });
        }
    }

    protected void initData(){
    }

    protected void focus(DataObject data){

    }

    protected void select(final Name data){

    }

    @Override
    public void show() {
        // initData also runs in onCreate, so it runs again on every show and must tolerate
        // repeated calls.
        initData();

        super.show();

        if( valueList != null) {
            // Runs after super.show, because onCreate, which finds the grid, runs during the first
            // show; four values give scaleVal(240).
            valueList.getVerticalGridView().getLayoutParams().height = GlobalVar.scaleVal(values.size() * 60);
        }
    }

    @Override
    public void dismiss() {
        Log.i(TAG, "dismiss");

        EventsActivity activity = (EventsActivity) getActivity().getActivity();

        // Fragment removal and the real dismiss are both delayed 500 ms to match the fade below,
        // so the dialog stays up until the fade ends. A NullPointerException during removal is
        // caught and printed.
        new Handler().postDelayed(() -> {
            if( activity != null ) {
                try {
                    activity.getSupportFragmentManager().beginTransaction().remove(valueList).commitAllowingStateLoss();
                } catch (NullPointerException npe) { npe.printStackTrace();}
            }
        }, 500);

        Log.i(TAG, "R.id.main1");
        if( findViewById(R.id.main1) != null)
            findViewById(R.id.main1).animate().setDuration(500).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).start();

        Log.i(TAG, "Handler().postDelayed");
        new Handler().postDelayed(super::dismiss, 500);
    }
}
