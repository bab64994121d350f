/*
 * Shows one program's schedule as a single leanback row. select requests the schedule. Once the
 * presenters exist, it fills the row and picks the item to preselect: the item matching a given
 * schedule, or else the one with the greatest viewed_at. Clicking an item sends playVideo with
 * that item, and selecting one sends select_row plus a metric. When a child activity returns,
 * reload fetches the schedule again and puts the new data into the existing row. Empty or failed
 * loads are reported to the host through actions.
 */
package ag.a24h.v5.program;

import ag.a24h._leanback.common.AtvFragment;
import ag.a24h.api.Message;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Schedule;
import ag.a24h.home.CardPresenterSelector;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.leanback.R;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.RowPresenter;

public class ScheduleFragment extends AtvFragment {
    private Program nCurrentProgram;
    /**
     * -1 means no item is preselected. The value is applied only when a row view holder is
     * initialized.
     */
    private int zIndex = -1;
    private Schedule[] scheduleList;
    private CardPresenterSelector cardPresenterSelector;

    public void select(Program program, Schedule sch) {
        nCurrentProgram = program;
        program.schedule( new Schedule.Loader(){
            public void onLoad( Schedule[] info ) {
                // An empty or null result sends empty_list after 100 ms, but the result is still
                // stored and processed below.
                if(  info == null || info.length == 0){
                    new Handler().postDelayed( new Runnable() {
                        public void run() {
                            action( "empty_list", 0);
                            Metrics.event( "empty_list", 0);
                        }
                    }, 100);

                }
                scheduleList = info;

                // cardPresenterSelector is set in onActivityCreated. If the schedule arrives
                // before that, no row is added and the list is only stored.
                if( cardPresenterSelector != null ) {
                    DataObjectAdapter listRowAdapter = new DataObjectAdapter(cardPresenterSelector);
                    HeaderItem header = new HeaderItem(0, null);
                    listRowAdapter.setDataIndex(info);
                    ((ArrayObjectAdapter)getAdapter()).add(new ListRow(header, listRowAdapter));
                    // Hides ProgramViewFragment's loading bar, which handles loadData with any
                    // value other than 1 this way.
                    action( "loadData", 0);
                    // Items are matched by id. If none matches, zIndex keeps its previous value.
                    if( sch != null ){
                        int j = 0;
                        for( Schedule s : info ){
                            if( s.id.equals( sch.id )) {
                                zIndex = j;
                                break;
                            }
                            j++;
                        }

                    } else {
                        // Finds the greatest viewed_at, comparing them as strings and starting
                        // from an empty string. For example, if only items 0 and 2 have viewed_at
                        // and item 2's string compares greater, zIndex becomes 2. Because the test
                        // is strictly greater, a tie keeps the earlier index.
                        String s = "";
                        int j = 0;
                        for( Schedule t : scheduleList ) {
                            if (t.history != null && t.history.viewed_at != null && t.history.viewed_at.compareTo(s) > 0) {
                                s = t.history.viewed_at;
                                zIndex = j;
                            }
                            j++;
                        }
                    }
                }
            }
            // Every error sends loadDataError. A 504 also calls select again with the same
            // arguments after one second, with no limit on retries.
            public void onError(int code, Message message){
                action( "loadDataError", 0);
                if (code == 504){
                    new Handler( ).postDelayed( ()->{
                        select(program, sch);
                    }, 1000);
                }
            }
        });

    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Any child result, whatever its code, causes the schedule to be fetched again.
        super.onActivityResult( requestCode, resultCode, data );
        reload( );
    }

    @Override
    protected void onEvent( String action, long val, Intent data ){
        super.onEvent( action, val, data );
        switch( action ){
            case  "playVideo" : {
                if( this.scheduleList != null && this.scheduleList.length != 0) {
                    Schedule sch    = (Schedule)data.getSerializableExtra( "obj" );
                    if( sch == null ) {
                        Schedule viewedSCh   = scheduleList[ 0 ];
                        String s    = "";
                        for (Schedule schedule : scheduleList) {
                            if (schedule.history != null && schedule.history.viewed_at != null && schedule.history.viewed_at.compareTo(s) > 0) {
                                s = schedule.history.viewed_at;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        init();

        ClassPresenterSelector rowClassPresenterSelector = new ClassPresenterSelector();
        rowClassPresenterSelector.addClassPresenter(ListRow.class,
                new CommonListRowPresenter() );
        // Each ListRow added to this adapter is drawn by CommonListRowPresenter.
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter( rowClassPresenterSelector );
        setAdapter( rowsAdapter );

    // select adds its row only once this field exists.
    cardPresenterSelector = new CardPresenterSelector();
        if( getActivity() != null ) {
            // The clicked item is cast to a DataView, and its object's id and the object itself
            // are sent with playVideo.
            setOnItemViewClickedListener( (itemViewHolder, item, rowViewHolder, row) -> {
                DataObjectAdapter.DataView item2 = (DataObjectAdapter.DataView)item;
                action( "playVideo", item2.object.getId(), item2.object );
            });
            setOnItemViewSelectedListener( (itemViewHolder, item, rowViewHolder, row) -> {
                // The single row's id is 0, taken from its HeaderItem.
                action( "select_row", ((androidx.leanback.widget.Row) row).getId() );
                if( item instanceof DataObjectAdapter.DataView ) {
                    DataObjectAdapter.DataView item2 = (DataObjectAdapter.DataView)item;
                    if( item2.object instanceof Schedule)
                        Metrics.event( "schedule_position_focus", item2.position);
                }
            });
        }

    }

    /**
     * Fetches the schedule again for the stored program. An empty result sends empty_list at once,
     * with no delay. If no row exists yet, the list is only stored. Otherwise the new data
     * replaces the first row's data, but only position 0 is marked as changed. An error sends
     * loadData with 0, which hides the loading bar.
     */
    private void reload() {
        if( nCurrentProgram != null ){
            nCurrentProgram.schedule( new Schedule.Loader(){
                public void onLoad( Schedule[] info ) {
                    if( info == null || info.length == 0){
                       action( "empty_list", 0);
                    }
                    scheduleList = info;
                    ArrayObjectAdapter rowsAdapter = (ArrayObjectAdapter) getAdapter();
                    if( rowsAdapter.size() == 0 ) {
                        return;
                    }
                    ListRow curRow = (ListRow)rowsAdapter.get(0);
                    ((DataObjectAdapter)curRow.getAdapter()).setDataIndex(info);
                    curRow.getAdapter().notifyItemRangeChanged(0, 1);
                }
                public void onError(int code, Message message){
                    action( "loadData", 0);
                }
            });
        }
    }

    class CommonListRowPresenter extends  ListRowPresenter {
        CommonListRowPresenter( ) {
            // Passes no focus zoom, and false for the focus dimmer.
            super( FocusHighlight.ZOOM_FACTOR_NONE, false );
        }

        /**
         * Sets the spacing, the header presenter and the disabled shadow again each time a row
         * holder is initialized. The preselection takes effect only if zIndex is already known
         * when the row's holder is created.
         */
        protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
            super.initializeRowViewHolder(holder);
            ListRowPresenter.ViewHolder vh    = (ListRowPresenter.ViewHolder)holder;
            vh.getGridView().setHorizontalSpacing(GlobalVar.scaleVal(10));
            vh.getGridView().setVerticalSpacing(0);
            HorizontalGridView pager = vh.getGridView();
            setHeaderPresenter(new HomeHeaderPresenter());
            setShadowEnabled(false);
            if( zIndex != -1 ) {
                pager.setSelectedPosition(zIndex);
            }
      }
    }

    class HomeHeaderPresenter extends RowHeaderPresenter {

        /**
         * The header's text size, left padding and height are scaled from 22, 30 and 30 pixels.
         * The header is hidden when its text is empty.
         */
        public void onBindViewHolder( Presenter.ViewHolder holder, Object item ) {
            super.onBindViewHolder(holder, item);

            RowHeaderPresenter.ViewHolder vh    = (RowHeaderPresenter.ViewHolder)holder;
            RowHeaderView text = (RowHeaderView)vh.view.findViewById(R.id.row_header);
            text.setTextSize( TypedValue.COMPLEX_UNIT_PX, GlobalVar.scaleVal(22));
            text.setPadding( GlobalVar.scaleVal(30),0,0,0);
            vh.view.getLayoutParams().height = GlobalVar.scaleVal(30);

            // When the fragment is detached, the header keeps whatever visibility it already had.
            if (getActivity() == null) {
                return;
            }
            if( text.getText().equals("") ){
                text.setVisibility( View.GONE );
            } else {
                text.setVisibility( View.VISIBLE );
            }
        }
    }
}
