/*
 * Drives a TV search screen that combines an on-screen keyboard, a grid of popular search titles
 * and a child SearchResult fragment. Text from keys, voice input or a picked title builds up in
 * value. showValue then switches between the titles grid (empty text) and the results pane (any
 * text), and schedules a debounced search. The fragment posts named actions and reacts to named
 * events in onEvent, which moves focus among the keyboard, title grid and results. The idle,
 * value, keyBoardShow and isActiveKeyboard fields are shared by these handlers, and setRowSets
 * must come before onCreateView for the rows to reach the results fragment.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.search.SearchResult;
import ag.a24h._leanback.activities.home.StackItem;
import ag.a24h._leanback.common.TopVerticalGrid;
import ag.a24h.api.Message;
import ag.a24h.api.RowSets;
import ag.a24h.api.Search;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.platform.Configuration;
import ag.a24h.common.Base24hFragment;
import ag.a24h.widgets.keyboard.KeyView;
import ag.a24h.widgets.keyboard.KeyboardFragment;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

public class SearchFragment extends Base24hFragment implements StackItem {
    protected static final String TAG = "SearchFragment";
    /**
     * Time in milliseconds of the last key-down, stamped in dispatchKeyEvent and compared by
     * showValue's delayed search; it stays 0 until the first key press.
     */
    long idle = 0;
    protected SearchResult searchResult;
    protected RowSets rowSets;
    protected KeyboardFragment keyboard;
    protected TextView valueView;
    /**
     * The current query; an empty string means the title grid is shown instead of results, and
     * typed input keeps it under 28 characters.
     */
    protected String value = "";
    protected TopVerticalGrid verticalGrid;
    protected TextView topTitle;
    protected Search.SearchTopTitle nameCurrent;
    protected Search.SearchTopTitle []searchTopTitles;
    protected TextView placeholder;
    protected FrameLayout border;
    protected FrameLayout inputKeyBoard;
    /**
     * Tracks whether the keyboard panel is in its shown position, so selectObject and
     * keyboardFocus each animate only on a real change of state.
     */
    protected boolean keyBoardShow = true;
    protected LinearLayout searchResultEmpty;
    protected boolean shift = true;

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before init() and the view lookups, so mMainView exists for both.
        mMainView = inflater.inflate(R.layout.fragment_search, container, false);

        init();

        placeholder = mMainView.findViewById(R.id.placeholder);
        topTitle = mMainView.findViewById(R.id.topTitle);
        valueView = mMainView.findViewById(R.id.value);
        border = mMainView.findViewById(R.id.border);
        inputKeyBoard = mMainView.findViewById(R.id.inputKeyBoard);
        searchResultEmpty = mMainView.findViewById(R.id.searchResultEmpty);


        {
            // A new results fragment gets whatever rowSets holds now; a later setRowSets call does
            // not reach this instance.
            searchResult = new SearchResult();
            searchResult.setRowSets(this.rowSets);
            FragmentManager fragmentManager = getChildFragmentManager();

            Log.i(TAG, "fragmentTransaction:" + searchResult.getClass().getName());

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The state-loss-tolerant commit lets the replace go through even if the host's state
            // has already been saved.
            fragmentTransaction.replace(R.id.searchResult, searchResult, searchResult.getClass().getName()).commitAllowingStateLoss();
        }


        // The runnable reads keyboard only when it runs 50 ms later, after the assignment below,
        // so the start key is focused once the child views exist.
        new Handler().postDelayed(() -> {
         keyboard.restoreFocus(WinTools.getContext().getResources().getInteger(R.integer.search_start_index),0);
        },50);

        // With value still empty, showValue here clears the results, hides the empty-result notice
        // and shows the top titles.
        setup();
        showValue(true);

        this.keyboard = ((KeyboardFragment) getChildFragmentManager()
                .findFragmentById(R.id.keyboard));


        return mMainView;
    }

    public void setRowSets(RowSets rowSets) {
        this.rowSets = rowSets;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page view is recorded only when the current page is not already search, so reattaching
        // does not log it twice.
        if ( !Metrics.getCurrentPage().equals( "search" ) )
            Metrics.pageIndex( "search" );
    }

    /**
     * Wires the title grid's listeners, then loads the titles asynchronously behind the main
     * loader, which is hidden on both success and error.
     */
    protected void setup() {

        verticalGrid = ((TopVerticalGrid) getChildFragmentManager()
                .findFragmentById(R.id.topSearchList));

        if ( verticalGrid != null ) {

            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof Search.SearchTopTitle) {
                    nameCurrent = (Search.SearchTopTitle) item;
                    // Selecting a title posts it without searching; only a click (below) fills the
                    // query, and metrics are sent only while the search page is current.
                    action("select_value_item", nameCurrent.getId(), nameCurrent);
                    if ("search".equals(Metrics.getCurrentPage()))
                    Metrics.event("focus_top", nameCurrent.getId());
                }
            });

            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof Search.SearchTopTitle) {
                    nameCurrent = (Search.SearchTopTitle) item;
                    action("search_title_value", nameCurrent.getId(), nameCurrent);
                    if ("search".equals(Metrics.getCurrentPage()))
                        Metrics.event("click_top", nameCurrent.getId());

                }
            });
        }

        action("show_main_loader",0);

        Search.searchTop(new Search.SearchTopTitle.Loader() {
            @Override
            public void onLoad(Search.SearchTopTitle[] response) {
                searchTopTitles = response;

                // The heading is hidden when the service returns no titles, and the adapter is
                // still given the empty array.
                topTitle.setVisibility((searchTopTitles.length == 0)?View.GONE:View.VISIBLE);

                Log.i(TAG,"searchTop: " + response.length);

                ((DataObjectAdapter)verticalGrid.getAdapter()).setData(response);

                action("hide_main_loader",0);
            }

            @Override
            public void onError(int code, Message error) {
                topTitle.setVisibility(View.GONE);
                action("hide_main_loader",0);
            }
        });

    }

    /**
     * Remembers whether the keyboard held focus when focus left it through showMenu or
     * keyboard_down, so restoreFocus can return to the same place.
     */
    protected boolean isActiveKeyboard = true;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every key-down refreshes idle, which is what makes a pending debounced search skip
            // itself while typing continues.
            idle = System.currentTimeMillis();
            Log.i(TAG,"dispatchKeyEvent keyCode:"+event.getKeyCode()+" idle: "+idle);

            // The results get the key first when they hold focus; a consumed DPAD_DOWN ends
            // handling so the switch below can't act on it too.
            if (getActivity() != null && searchResult.isFocused())
                consume = searchResult.dispatchKeyEvent(event);
            if (consume && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                return true;


            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:{

                    // Up is handled here only while the query is empty, that is, while the title
                    // grid is on screen.
                    if ( value.length() == 0) {
                        if (verticalGrid != null && verticalGrid.getVerticalGridView().getSelectedPosition() == 0) {

                            // Focus goes back only when the first grid row is both selected and
                            // actually focused, so an Up from any lower row stays inside the grid.
                            RecyclerView.ViewHolder holder = verticalGrid.getVerticalGridView().findViewHolderForAdapterPosition(0);
                            // Moving up from the first top title returns focus to the keyboard
                            if (holder != null && holder.itemView.isFocused()) {

                                new Handler().postDelayed(() -> {
                                    action("select_object",0);
                                    action("stop_play",0);
                                },100);

                                // The border shown by keyboard_down around the grid is hidden
                                // again as focus returns to the keyboard.
                                border.setVisibility(View.GONE);
                                keyboard.setActive(true);
                                action("keyboardFocus",0);
                                action("focus_show",0);
                                consume = true;
                            }
                        }

                        if (searchResult != null && value.length() > 0 && searchResult.getBaseRow().getIndex() == 0) {
                            action("keyboardFocus",0);
                            action("focus_show",0);
                        }
                    }
                    Log.i(TAG,"Left: "+consume);
                }break;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    Log.i(TAG,"Left: "+event);

                    // Left is taken over everywhere except inside focused results: the keyboard
                    // moves left if it can, otherwise the menu opens, and the key is always
                    // consumed.
                    if (( searchResult == null ) || (! searchResult.isFocused() )) {
                        if (!(keyboard != null && keyboard.focusLeft())) {
                            action("showMenu", 0);
                        }
                        consume = true;
                    }
                }break;
            }
        }

        if ( consume || super.dispatchKeyEvent(event))
            return true;

        return false;
    }

    /**
     * With prepare true the search runs on the next pass; with prepare false it waits out the
     * bouncing interval measured from the last key press.
     */
    protected void showValue(boolean prepare) {
        Log.i(TAG,"showValue:"+value + " time:"+ Configuration.getBouncingInterval());

        placeholder.setVisibility((value.length()==0)?View.VISIBLE:View.GONE);
        placeholder.setText(R.string.search_placeholder);
        mMainView.findViewById(R.id.topSearch).setVisibility((value.length()==0)?View.VISIBLE:View.GONE);
        // Empty text shows the top titles and hides results; any text does the reverse.
        mMainView.findViewById(R.id.searchResult).setVisibility((value.length()==0)?View.GONE:View.VISIBLE);

        if ( value.length() > 0) {
            String _value = value;

            long startTime = !prepare ? Configuration.getBouncingInterval() : 0 ;
            long prepareTime = prepare ?0: System.currentTimeMillis() + Configuration.getBouncingInterval();
            Log.i(TAG,"startTime: "+startTime);
            Log.i(TAG,"prepareTime: "+(prepareTime-idle)+" value:"+_value );
            // Example with interval B=500 and a key at idle=T, reaching here at T+5: delay =
            // T+5+500-T+100 = 605. With prepare true, prepareTime is 0, so the delay is 100 when
            // idle is 0 and otherwise negative, and the handler runs it at once.
            long startTime2 = (prepareTime - idle+100);
            Log.i(TAG,"startTime2: "+startTime2);
            // Search only once no key has been pressed for the bouncing interval
            new Handler().postDelayed(() -> {
                long current = System.currentTimeMillis();
                long dif = (current - idle);
                Log.i(TAG,"runTime: "+(prepareTime-idle)+" value:"+_value+" idle: "+idle+" current: "+current+" dif: "+dif );
                // The runnable reads the field value, not the captured _value, so it always
                // searches the newest text; in the example, a second key at T+300 gives dif=310 <
                // 500 and the search is skipped.
                if (  prepare || dif >= Configuration.getBouncingInterval()) {
                    Log.i(TAG,"Start search: "+value);
                    // A search is started only when the text differs from what the results
                    // fragment last searched, so repeated triggers don't search twice.
                    if (!value.equals(searchResult.searchText))
                        searchResult.search(value);
                }else {
                    Log.i(TAG, "SkipSearchSearch:"+(current - idle));
                    // When skipped, this reschedules itself with prepare false, repeating until
                    // typing pauses for the interval or the results already match.
                    if (!value.equals(searchResult.searchText))
                        showValue(false);
                }
            }, startTime2 );
        }else{
            searchResult.clear();
            searchResultEmpty.setVisibility(View.GONE);
            action("focus_show",0);
        }

        valueView.setVisibility(View.VISIBLE);
        valueView.setText(value);
    }

    /**
     * Returns to the keyboard when it was last active; otherwise the results take focus if they
     * hold any rows, and the keyboard is the fallback.
     */
    @Override
    public void restoreFocus() {
        if ( ! Metrics.getCurrentPage().equals( "search" ) )
            Metrics.back( "search" );
        if ( isActiveKeyboard ) {
            if (keyboard != null)  keyboard.setActive(true);
            action("stop_play",0);
            new Handler().postDelayed(() -> {
                keyboardFocus();
            }, 100);
        }else{
            if ( searchResult.getAdapter() != null && searchResult.getAdapter().size() > 0 ) {
                if (keyboard != null) keyboard.setActive(false,false);
                searchResult.focus();
            }else {
                if (keyboard != null) keyboard.setActive(true);
                action("stop_play", 0);
                new Handler().postDelayed(() -> {
                    keyboardFocus();
                }, 100);
            }
        }
    }


    /**
     * Slides the keyboard panel up by a scaled 200 px and fades it out when an object gets
     * selected; keyboardFocus reverses this.
     */
    protected void selectObject(){
        if (keyBoardShow) {
            keyBoardShow=false;
            inputKeyBoard.animate().setDuration(200L).alpha(0).translationY(GlobalVar.scaleVal(-200)).start();
        }
    }

    protected void keyboardFocus() {
        if ( !keyBoardShow) {
            keyboard.setActive(true);
            new Handler().postDelayed(() -> {
                keyboard.focus();
                action("hide_preview_content", 0);
                action("select_object", 0);
                action("stop_play", 0);
            },10);

            keyBoardShow=true;
            // Any running hide animation is cancelled first so the show animation starts from the
            // panel's current position.
            inputKeyBoard.animate().cancel();
            inputKeyBoard.animate().setDuration(200L).alpha(1).translationY(GlobalVar.scaleVal(0)).start();
        }
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        switch (event) {
            case "keyboardFocus":{
                keyboard.setActive(true);
                keyboardFocus();
            }break;
            case "focus_show_page":{
                restoreFocus();
            }break;
            case "search_title_value": {

                // A clicked title fills the query with its text, falling back to its display title
                // when text is null, and searches at once through showValue(true).
                Search.SearchTopTitle title = (Search.SearchTopTitle) intent.getSerializableExtra("obj");

                if (title != null) {
                    keyboard.setActive(true);
                    value  = title.text;
                    if (value == null) value  = title.title;

                    action("keyboardFocus",0);
                    showValue(true);
                    changeShift();
                }
            }
            break;
            case "voice_input_value":{
                Name name = (Name) intent.getSerializableExtra("obj");

                if (name != null) {
                    value = name.name;
                    showValue(true);
                    changeShift();
                }
            }
            break;
            case "longInputKey":{
                KeyView keyView = (KeyView) intent.getSerializableExtra("obj");

                // A long press clears the whole query, not just the last character.
                if (keyView != null && keyView.code == KeyEvent.KEYCODE_DEL) {
                    value = "";
                    showValue(true);
                    changeShift();
                }
            } break;
            case "result_empty": {
                searchResultEmpty.setVisibility(View.VISIBLE);
            }break;
            case "result_exist" : {
                searchResultEmpty.setVisibility(View.GONE);
            }break;
            case "inputKey": {
                // Key input is ignored while the keyboard is inactive, for example after showMenu
                // or after focus moved into results.
                if (keyboard.getActive()) {

                    KeyView keyView = (KeyView) intent.getSerializableExtra("obj");

                    if (keyView != null) {

                        if (keyView.code == KeyEvent.KEYCODE_DEL) {

                            // Delete on an empty query changes nothing, but the display is still
                            // refreshed below.
                            if (value.length() > 0) {
                                value = value.substring(0, value.length() - 1);
                                changeShift();
                            }
                        } else {

                            Metrics.eventUnique("add_char");

                            // Letters are uppercased when the keyboard's shift is on; the result
                            // is kept only when it stays at most 27 characters, otherwise the key
                            // is dropped.
                            String value_ = this.value + ((keyboard.getShift())?keyView.showValue().toUpperCase():keyView.showValue());

                            if (value_.length() < 28) {
                                value = value_;
                                changeShift();
                            }
                        }

                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                // showValue(false) is used so typing is debounced rather than
                                // searching per key.
                                showValue(false);
                            });

                    }
                }
            }break;
            case "showMenu": {
                // The keyboard's active state is saved before it is deactivated so restoreFocus
                // can return to it when the menu closes.
                isActiveKeyboard = keyboard.getActive();
                keyboard.setActive(false,false);
            }break;
            case "keyboard_down": {
                Log.i(TAG,"keyboard_down: "+value.length());
                // With text, Down moves into the results; with no text it moves to the first top
                // title if any loaded, else focus goes back to the keyboard.
                if ( value.length() > 0) {
                    isActiveKeyboard = false;
                    keyboard.setActive(false,false);
                    searchResult.focus();
                }else{
                    isActiveKeyboard = false;
                    if (verticalGrid != null && verticalGrid.getVerticalGridView() != null) {
                        if (searchTopTitles != null && searchTopTitles.length > 0) {
                            keyboard.setActive(false,false);
                            border.setVisibility(View.VISIBLE);
                            verticalGrid.getVerticalGridView().requestFocus();
                            verticalGrid.getVerticalGridView().setSelectedPosition(0);
                            verticalGrid.setSelectedPositionQuick(0);
                        }else {
                            action("keyboardFocus",0);
                        }
                    }
                }
            }break;
            case "start_say": {
                // While voice input runs, the placeholder shows a prompt and the typed value is
                // hidden; stop_say restores them via showValue(true).
                placeholder.setVisibility(View.VISIBLE);
                placeholder.setText(R.string.search_say);
                valueView.setVisibility(View.GONE);

            }break;
            case "stop_say": {
                showValue(true);

            }break;
            case "start_say_begin": {
                placeholder.setVisibility(View.VISIBLE);
                placeholder.setText(R.string.search_say_bigin);
                valueView.setVisibility(View.GONE);
            }break;
            case "select_object": {
                // The zero-id select_object posts made elsewhere in this class leave the keyboard
                // as it is; only a real object id hides it.
                if (id != 0) {
                    Log.i(TAG,"select_object:"+id+" object: "+intent.getSerializableExtra("obj"));

                    selectObject();
                }
            }
        }
    }

    /**
     * A non-empty query posts shift_down; an empty one resets shift to true and posts shift_up.
     */
    protected void changeShift(){
        if (value.length() > 0) action("shift_down",0);
        else {
            shift = true;
            action("shift_up",0);
        }
    }
}
