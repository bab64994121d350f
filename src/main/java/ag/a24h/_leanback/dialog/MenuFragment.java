/*
 * Hosts a vertical grid of row-set icons and reacts to broadcast events. onCreateView inflates the
 * layout, then initRowSets finds the grid child fragment and fills it through loadData. loadData
 * also sizes the grid so it fits a 480-unit tall area. The isLeft flag tracks whether focus is on
 * the menu side; outside dialog mode it drives the menu's opacity and fades it to 0.3 when focus
 * leaves.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.RowSets;
import ag.a24h.common.Base24hFragment;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MenuFragment extends Base24hFragment {
    protected static final String TAG = MenuFragment.class.getSimpleName();
    /**
     * When true, focus changes never alter the fragment's opacity.
     */
    private boolean isDialog = false;

    public void setIsDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }
    private VerticalGrid verticalGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_menu, container, false);
        init();
        initRowSets();
        return mMainView;
    }
    /**
     * Current side. It starts false, so the first select_left with data 1 is applied.
     */
    protected boolean isLeft;



    @Override
    protected void onEvent(String message, long data, Intent intent) {
        super.onEvent(message, data, intent);
        switch (message){
            case "main_menu_show":{
                Log.i(TAG, "dialog:"+ isDialog +" main_menu_show: "+data);
                break;
            }
            case "select_left":{
                // Skips events that would not change the side, so the fade animation is not
                // restarted.
                if((isLeft && (data == 1)) || (!isLeft && (data != 1))){
                    break;
                }
                isLeft = data == 1;
                Log.i(TAG, "isLeft: "+isLeft);
                if(!isDialog && mMainView!=null) {
                    mMainView.animate().alpha(data == 1 ? 1 : .3f).setDuration(500).start();
                }

                break;
            }
            case "reload_data":{
                loadData();
                break;
            }
            case "change_page":{
                if(verticalGrid!=null) {
                    ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();
                }
                break;
            }
            case "show_back":{
                Log.i(TAG, "dialog:"+ isDialog +" show_back");

                // Data 0 restores the opacity that matches the current side immediately, without
                // animation.
                if(data==0 && !isDialog && mMainView!=null){
                    mMainView.setAlpha(isLeft? 1 : .3f);
                }
                break;
            }
            case "showMenu": {
                Log.i(TAG, "dialog:" + isDialog + " showMenu");

                break;
            }
            case"will_hide_menu":{
                Log.i(TAG, "will_hide_menu: "+ isLeft+" value: "+data);
                break;
            }
        }
    }

    private void loadData() {
        Log.i(TAG,">>loadData: "+ RowSets.getRowSets().length);
        RowSets.RowSetsIcon[] icons = new RowSets.RowSetsIcon[RowSets.getRowSets().length];
        int j=0;
        for(RowSets set : RowSets.getRowSets()){
            icons[j++] = set.getIcon();
        }
        if(verticalGrid !=null) {

            ((DataObjectAdapter) verticalGrid.getAdapter()).setData(icons);
            float vSpace = 24;
            // Each icon is 32 units tall, so with spacing s, n icons take n*(s+32)-s. If that
            // exceeds 480, the spacing is shrunk so the icons fit: for 10 sets, 10*56-24=536, so
            // s=round((480-320)/9)=18. For a single set the total is 32, so the division by n-1 is
            // never reached.
            if(RowSets.getRowSets().length * (vSpace+32) - vSpace > 480){
                vSpace = Math.round((480 - RowSets.getRowSets().length * 32) / (RowSets.getRowSets().length -1f));
            }
            verticalGrid.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(vSpace));
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
            // The height follows the same formula with the final spacing, for example 10*50-18=482
            // before scaling, and the gravity centres the grid vertically.
            param.height = GlobalVar.scaleVal(RowSets.getRowSets().length * (vSpace+32) - vSpace);
            param.gravity = Gravity.CENTER_VERTICAL;
            verticalGrid.getVerticalGridView().setLayoutParams(param);
        }
    }

    private void initRowSets() {
        // The grid is a child fragment declared in fragment_menu, so it can be found only after
        // the inflate in onCreateView.
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.rowSetsIconList);
        // Without row sets, nothing is loaded here.
        if(RowSets.getRowSets()==null)return;
        if(verticalGrid !=null) {
            loadData();
        }
    }
}
