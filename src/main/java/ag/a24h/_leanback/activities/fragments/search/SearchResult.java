/*
 * Shows search results as a column of rows. search() keeps the query and, once it is long enough,
 * loadData asks the row set for matching rows. showData builds a typed row for each returned row
 * by its template, then appends one trailing placeholder row. The listeners installed by setup()
 * keep the selected item, row and view holder in shared fields, which focus, key handling,
 * highlight and metrics then read. State changes go to the rest of the screen as action() events.
 * setRowSets must be called before searching, or loadData returns without loading.
 */
package ag.a24h._leanback.activities.fragments.search;

import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.fragments.RowSetBaseFragment;
import ag.a24h._leanback.dialog.BaseMainDialog;
import ag.a24h._leanback.presenters.rows.ChannelSearchRow;
import ag.a24h._leanback.presenters.rows.ContentSearchHorizontalRow;
import ag.a24h._leanback.presenters.rows.ContentSearchVerticalRow;
import ag.a24h._leanback.presenters.rows.PersonsRow;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h._leanback.presenters.selector.RowPresenterSelector;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h._leanback.TimingManager;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSets;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.Search;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.FocusPosition;
import ag.a24h.api.platform.Configuration;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.data.DataSource;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

public class SearchResult extends RowSetBaseFragment {

    private static final String TAG = SearchResult.class.getSimpleName();
    /**
     * Holds the last text given to search(), even text too short to load. It is passed to the
     * search rows and reported by found().
     */
    public String searchText;

    /**
     * Set to true after a load that returned at least one row, and to false after an empty result
     * or an error.
     */
    public boolean isFind = false;

    private VerticalGridView verticalGridView;
    protected RowSets rowSets;
    /**
     * These three fields are set by the selection listener (dataView also by the click listener)
     * and reset by clear().
     */
    protected BaseRow baseRow;
    protected Presenter.ViewHolder currentViewHolder;
    protected DataObjectAdapter.DataView dataView;
    protected int currentSelectRow = -1;
    /**
     * Typed rows built by showData, in result order. clear() empties it.
     */
    protected final ArrayList<BaseRow> baseRowList = new ArrayList<>();
    /**
     * Handle to the running search request. It is cancelled before a new search starts and when
     * the fragment detaches.
     */
    private DataSource.dataClient dataClient;
    /**
     * Created on the first view creation and cleared, not replaced, on later ones.
     */
    private ArrayObjectAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRowSets(RowSets rowSets) {
        this.rowSets = rowSets;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = super.onCreateView(inflater, container, savedInstanceState);
        init();
        if (mMainView != null) {
            mMainView.setPadding(0,0,0,0);
        }
        verticalGridView = getVerticalGridView();
        // Keeping the adapter lets loadData and showData keep filling the same instance the grid
        // was given.
        if (mAdapter == null) {
            Log.i(TAG, "mAdapter create");

            mAdapter = new ArrayObjectAdapter(RowPresenterSelector.getRowPresenter());
        } else {
            mAdapter.clear();
        }
        Log.i(TAG, "rowSet: " + (rowSets == null ? "X" : rowSets.getId()));
        // Installs the listeners again each time the view is created.
        setup();
        return mMainView;
    }


    /**
     * Drops all rows and forgets the current selection. The grid keeps the same adapter instance.
     */
    public void clear() {
        Log.i(TAG, "clear");
        if (mAdapter != null) mAdapter.clear();
        baseRowList.clear();
        currentViewHolder = null;
        baseRow = null;
        dataView = null;
    }

    @Override
    protected String metricsPage() {
        return "search";
    }

    public void search(String text) {
        searchText = text;
        Log.i(TAG, "search:" + text);
        // Text below the configured minimum only updates searchText, so the previous results stay
        // on screen. For example, with a minimum of 3, "ab" loads nothing. The text must not be
        // null.
        if (text.length() >= Configuration.getMinSearchChars()) {
            loadData(text);
        }
    }

    @Override
    public boolean focus() {
        // Uses more than one row because showData always appends a placeholder row, so a size of 1
        // means no results.
        if (mAdapter != null && mAdapter.size() > 1) {
            if (verticalGridView != null) {
                // Returns to the last selected item if there is one; otherwise selects the first
                // grid row.
                if (currentViewHolder!=null) {
                    focusRow();
                    currentViewHolder.view.requestFocus();
                } else {
                    verticalGridView.requestFocus();
                    verticalGridView.setSelectedPosition(0);
                    focusRow();
                }

                action("focus_show", 1);
                if (dataView != null) action("select_object", dataView.object.getId(), dataView.object);
            }

        } else {
            // No results: hand focus back to the keyboard
            new Handler().postDelayed(() -> {
                // Runs from the main-thread queue 50 ms later, after this method and super.focus()
                // have returned.
                action("keyboardFocus", 0);
            }, 50);

        }
        return super.focus();
    }

    /**
     * True only when the view of the last selected item holds focus itself.
     */
    public boolean isFocused() {
        return currentViewHolder != null && currentViewHolder.view != null && currentViewHolder.view.isFocused();
    }

    /**
     * Reports the chosen object for the current query. Channels use their numeric id, contents
     * their string id, and other types an empty type with the numeric id.
     */
    protected void found(DataObject object) {
        String type = "";
        String id = String.valueOf(object.getId());
        if (object instanceof ChannelList) {
            type = "channel";
        } else if (object instanceof Content) {
            type = "content";
            id = ((Content) object).getStringId();
        }
        Search.found(searchText, type, id, null);
    }

    /**
     * Channels clear the profile's current category and start with their object. Contents start
     * with the DataView itself. Other types do nothing.
     */
    protected void click(DataObjectAdapter.DataView dataView) {
        if (dataView.object instanceof ChannelList) {
            Profiles.setCurrentCategory(null);
            action("start_object", dataView.object.getId(), dataView.object);
        } else if (dataView.object instanceof Content) {
            action("start_object", dataView.getId(), dataView);
        }
    }

    protected void setup() {


        setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {
            if (item != null) {
                if (item instanceof DataObjectAdapter.DataView) {
                    // Stores the clicked item so that a later focus() and grayCell act on it.
                    dataView = (DataObjectAdapter.DataView) item;
                    found(dataView.object);
                    click(dataView);
                }
                // baseRow here comes from the last selection, because this listener does not set
                // it. A row without getRow() is reported as "channels".
                if(itemViewHolder.view!=null && dataView!=null && baseRow != null){
                    String contentType = (baseRow.getRow()==null) ? "channels" : baseRow.getRow().contentType;
                    metrics("click", getVerticalGridView().getSelectedPosition(), dataView.position, contentType, baseRow.getId(), dataView.object);
                }
            }
        });


        setOnItemViewSelectedListener((OnItemViewSelectedListener) (itemViewHolder, item, rowViewHolder, row) -> {
            hideTop(getVerticalGridView().getSelectedPosition());
            // Updated on every selection, including rows that are not BaseRow, before the early
            // return below.
            currentViewHolder = itemViewHolder;
            if (!(row instanceof BaseRow) || item == null) return;
            dataView = (DataObjectAdapter.DataView) item;
            baseRow = (BaseRow) row;
            if (itemViewHolder != null && itemViewHolder.view != null && itemViewHolder.view.isFocused()) {
                action("focus_show", 1);

                if (itemViewHolder.view.isFocused()) {
                    if (dataView != null) {
                        String contentType = baseRow.getRow()==null ? "channels" : baseRow.getRow().contentType;
                        // Prefers the server row id and falls back to the row's own id. The click
                        // metrics always use baseRow.getId().
                        long rowId =  baseRow.getRow()==null ? baseRow.getId() : baseRow.getRow().getId() ;
                        metrics("focus", getVerticalGridView().getSelectedPosition(), dataView.position, contentType, rowId, dataView.object);
                    }
                }
            }
            Log.i(TAG, "setWindowAlignmentOffset: " + verticalGridView.getWindowAlignmentOffset());
            Log.i(TAG, "getWindowAlignmentOffsetPercent: " + verticalGridView.getWindowAlignmentOffsetPercent());
            Log.i(TAG, "getWindowAlignment: " + verticalGridView.getWindowAlignment());

            focusRow();

            // Records the grid row index on the item; grayCell logs it.
            dataView.row = getVerticalGridView().getSelectedPosition();
            // True when the item is first in its row. focusLeft reads the same flag.
            BaseActivity.setSelectLeft(dataView.position == 0);

            new Handler().postDelayed(() -> {
                // The lambda reads the dataView field when it runs, so after fast scrolling it
                // highlights the latest selection, not the one that scheduled it.
                grayCell(dataView);
            }, 100);

            // The trailing placeholder row is not selectable
            if ("DataObject".equals(dataView.object.getClass().getSimpleName())) {
                setSelectedPosition(getSelectedPosition() - 1);
            } else {
                Log.i(TAG, "select_object:" + dataView.object.getId());
                if (itemViewHolder != null && itemViewHolder.view != null && itemViewHolder.view.isFocused()) {
                    action("pre_select_object", dataView.object.getId(), dataView.object);
                }

                if (baseRow != null) {

                    // Each row supplies its own alignment, and the offset adds 8 scaled units to
                    // the row's top.
                    verticalGridView.setWindowAlignment(baseRow.getWindowAlign());
                    verticalGridView.setWindowAlignmentOffsetPercent(baseRow.getPercent());
                    verticalGridView.setWindowAlignmentOffset(baseRow.getTop() + GlobalVar.scaleVal(8));

                }
            }
        });

    }

    /**
     * Does nothing until both an item and a row are known; otherwise asks the row to highlight the
     * item's index.
     */
    protected void grayCell(DataObjectAdapter.DataView dataView) {
        if(dataView==null || baseRow==null) return;
        Log.i(TAG, "updateHighlight dataView.position:"+ dataView.position+" row: "+ dataView.row+" baseRow: " + baseRow.getId());
        baseRow.updateHighlight(dataView.position);
    }

    @Override
    protected void metrics(String event, int x, int row, String type, long id, DataObject obj) {
        // Sent only when no main dialog is shown and the current metrics page is "search". Grid
        // row 2, item 5 in row 17 gives the label "2x5_17" and an event such as "click_channels".
        // Only clicks add "offer".
        if (!BaseMainDialog.isShow && Metrics.getCurrentPage().equals( metricsPage() )) {
            if ("click".equals(event)) Metrics.event(event + "_" + type, obj.getId(), x + "x" + row + "_" + id, "offer");
            else Metrics.event(event + "_" + type, obj.getId(), x + "x" + row + "_" + id );
        }
    }

    protected void focusRow() {
        if (baseRow != null) {
            // Moves the top up by half the row height: with top 400 and height 200, the focus box
            // starts at 300.
            FocusPosition focusPosition = new FocusPosition(baseRow.getLeft(), baseRow.getTop()  - baseRow.getHeight() / 2, baseRow.getWidth(), baseRow.getHeight());
            action("focus_position", focusPosition.getId(), focusPosition);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled, and returning true consumes the key. Back shows the menu
        // and is consumed.
        boolean press = false;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode:" + event.getKeyCode());
            if (GlobalVar.isBack(event)) {
                press = true;
                action("showMenu", 0);
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:

                    hideTop(verticalGridView.getSelectedPosition());
                    // Key presses that TimingManager rejects are consumed so the grid does not
                    // move.
                    if (TimingManager.scrollAccept(event)) {
                        Log.i(TAG, "focusUP: " + press);
                        // Pressing up on the first row hands focus to the keyboard.
                        if (verticalGridView.getSelectedPosition() == 0) {
                            action("keyboardFocus", 0);
                            press = true;
                        }
                    } else {
                        Log.i(TAG, "skip");
                        press = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (TimingManager.scrollAccept(event)) {
                        Log.i(TAG, "focusUP: " + press);
                        // Stops one row before the placeholder. With 3 result rows plus the
                        // placeholder (size 4), down is consumed at position 2.
                        if (verticalGridView.getSelectedPosition() >= mAdapter.size() - 2) {
                            press = true;
                        }
                    } else {
                        Log.i(TAG, "skip");
                        press = true;
                    }
                    break;


                case KeyEvent.KEYCODE_DPAD_LEFT:
                    press = focusLeft();
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    press = focusRight();
                    break;


            }

        }

        // Keys not consumed here go to the base fragment.
        if (press) return true;
        else return super.dispatchKeyEvent(event) || press;
    }

    /**
     * Consumes the key when nothing is selected. On the first item it opens the menu; on any other
     * item it lets the grid move left.
     */
    protected boolean focusLeft() {
        boolean press = true;
        if (dataView != null) {
            Log.i(TAG, "Left:" + dataView.position);
            BaseActivity.setSelectLeft(dataView.position == 0);
            if (dataView.position == 0) {
                action("showMenu", 0);
            } else {
                press = false;
            }
        }
        return press;
    }

    /**
     * Consumes the key when the next item in the row has an id of 0 or less, so focus does not
     * move onto it.
     */
    protected boolean focusRight() {
        boolean press = false;
        if (dataView != null) {
            BaseActivity.setSelectLeft(dataView.position == 0);
            if (baseRow != null) {
                DataObjectAdapter.DataView nextDataView = (DataObjectAdapter.DataView) baseRow.getAdapter().get(dataView.position + 1);
                if (nextDataView != null) {
                    Log.i(TAG, "nextDataView:" + nextDataView.id);
                    if (nextDataView.id <= 0) press = true;
                }
            }
        }
        return press;
    }

    public BaseRow getBaseRow() {
        return baseRow;
    }

    @Override
    protected void onEvent(String event, long data1, Intent intent) {
        super.onEvent(event, data1, intent);
        // When the keyboard takes focus, the focus indicator is hidden.
        if ("keyboardFocus".equals(event)) {
            action("focus_show", 0);
        }

    }

    @Override
    public void onDetach() {
        // Cancels a pending search and hides the error that onError shows with id 2.
        if (dataClient != null) dataClient.cancel();
        GlobalVar.GlobalVars().hideError(2);
        super.onDetach();
    }

    private void loadData(String text) {
        if (rowSets == null) {
            Log.i(TAG, "empty search");
            return;
        }

        // Shows the loader and empties the grid, then replaces any running request. The adapter is
        // set right away, so the grid shows empty until onLoad.
        action("show_main_loader",0);
        mAdapter.clear();
        if (dataClient != null) dataClient.cancel();
        dataClient = rowSets.loadSearch(text, new RowSetsDetail.Loader() {

            @Override
            public void onLoad(RowSetsDetail rowSetsDetail) {
                if (rowSetsDetail.rows == null || rowSetsDetail.rows.length == 0) {
                    action("focus_show", 0);
                    action("result_empty", 0);
                    isFind=false;
                    // showData below still runs and adds the placeholder, so the size is 1 and
                    // focus() sends focus to the keyboard.
                    clear();
                } else {
                    isFind=true;
                    action("result_exist", 0);
                }

                showData(rowSetsDetail);
                GlobalVar.GlobalVars().action("hide_main_loader",0);
            }

            @Override
            public void onError(int code, Message err) {
                isFind=false;
                clear();
                action("focus_show", 0);
                action("result_empty", 0);
                GlobalVar.GlobalVars().action("hide_main_loader",0);
                // Uses the error id 2, the same id onDetach hides.
                GlobalVar.GlobalVars().error(err, 2);
            }

        });
        setAdapter(mAdapter);
    }


    @Override
    protected void showData(RowSetsDetail rowSetsDetail) {
        // clear() resets the baseRow field. The local variable below shadows it.
        clear();
        BaseRow baseRow = null;
        int currentRow = 0;

        if (rowSetsDetail.rows != null)
        for (RowSetsDetail.Row row : rowSetsDetail.rows) {
            // Reset for each row so that an unknown template adds nothing to baseRowList.
            // currentRow advances only for known templates: content-v, unknown, channel gives
            // indices 0 and 1.
            baseRow = null;
            DataObjectAdapter arrayObjectAdapter = new DataObjectAdapter(CardPresenterSelector.getPresenter());
            String title = row.title;
            // These three templates get a header without a title.
            if (row.template.equals("promo-bg")) title = null;
            if (row.template.equals("promo-wide")) title = null;
            if (row.template.equals("branded_button")) title = null;
            HeaderItem headerItem;
            headerItem = new HeaderItem(row.getId(), title);
            switch (row.template) {
                case "content-v":
                    mAdapter.add ( baseRow = new ContentSearchVerticalRow( searchText, headerItem, arrayObjectAdapter, row, currentRow++ ) );
                    break;
                case "content-h":
                    mAdapter.add( baseRow = new ContentSearchHorizontalRow( searchText, headerItem, arrayObjectAdapter, row, currentRow++ ) );
                    break;
                case "channel":
                    mAdapter.add( baseRow = new ChannelSearchRow( searchText, headerItem, arrayObjectAdapter, row, currentRow++ ) );
                    break;
                case "person":
                    mAdapter.add( baseRow =new PersonsRow( headerItem, arrayObjectAdapter, row, currentRow++ ) );
                    break;

            }
            if (baseRow != null) baseRowList.add(baseRow);
        }

        // Trailing placeholder row
        HeaderItem headerItem;
        // The placeholder row gets header id 0 and no title.
        headerItem = new HeaderItem(0, null);
        DataObjectAdapter arrayObjectAdapter = new DataObjectAdapter(CardPresenterSelector.getPresenter());
        mAdapter.add(new ListRow(headerItem, arrayObjectAdapter));
        DataObject o = new DataObject();
        // Binds the placeholder item to the row held in the field, which clear() has reset, not to
        // the local variable built in the loop above.
        arrayObjectAdapter.setDataIndex(new DataObject[]{o}, this.baseRow);
        Log.i(TAG, "size:" + mAdapter.size());
        setAdapter(mAdapter);
        Log.i(TAG, "size:" + getAdapter().size());

    }

}
