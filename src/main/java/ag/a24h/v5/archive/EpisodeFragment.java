/*
 * Lists a series' episodes as leanback rows, one row per season, built from the "video" extra of
 * the activity's intent. A click on a card sends "playVideo" with the episode id, and that event
 * comes back through onEvent to playVideo, which either switches the episode inside the running
 * VodActivity or starts a VodActivity. When that activity returns, reload fetches the video again
 * and refreshes each season row with its episodes. The "vodProgress" event keeps the latest
 * playback position, which select shows on the chosen episode's card.
 */
package ag.a24h.v5.archive;

import ag.a24h.R;
import ag.a24h._leanback.common.AtvFragment;
import ag.a24h.api.Message;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.Destination;
import ag.a24h.api.models.system.History;
import ag.a24h.home.CardPresenterSelector;
import ag.a24h.v4.vod.VodActivity;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.RowPresenter;

public class EpisodeFragment extends AtvFragment {

    /**
     * Holds one ListRow per season, in the order of video.seasons().
     */
    protected ArrayObjectAdapter mAdapter;
    private Video nCurrentVideo;
    /**
     * Latest "vodProgress" value, presumably in milliseconds since select divides it by 1000
     * before storing it as seconds.
     */
    private long currentProgress = 0;

    /**
     * Selects an episode's card: row index is season minus one, and the column is the count of
     * episodes before the one with the same id. After a match num stops growing, so it keeps the
     * matched column even if the loop goes on.
     */
    public void select( Video.Episode episode ){
        if( episode == null )
            return;

            setSelectedPosition( episode.season - 1, false, new Presenter.ViewHolderTask() {
                @Override
                public void run(Presenter.ViewHolder holder) {
                    super.run(holder);

                    ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
                    // The row's episodes are read from nCurrentVideo, so the season numbers are
                    // assumed to match the row order built in onActivityCreated.
                    Video.Episode[] episodes = nCurrentVideo.seasons( )[ (int) (episode.season - 1) ].episodes( );
                    int num = 0;
                    for (Video.Episode s : episodes) {
                        if( s.getId() == episode.getId() ) {
                            if (s.history==null)
                                s.history = new History();
                            rowViewHolder.getGridView().setSelectedPosition( num );

                            // Show the current playback progress on the selected card
                            if( currentProgress > 0) {
                                if (s.history==null)
                                    s.history = new History();
                                // Rounds to whole seconds, e.g. 90,400 gives 90 and 90,600 gives
                                // 91; the card is then redrawn so the new progress shows.
                                s.history.seconds = Math.round(currentProgress / 1000f);
                                if (rowViewHolder.getGridView().getAdapter()!=null)
                                    rowViewHolder.getGridView().getAdapter().notifyItemChanged( num );
                            }
                        } else {
                            num++;
                        }
                    }

                }
            } );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        reload();
    }

    @Override
    protected void onEvent(String event, long value, Intent data) {
        super.onEvent(event, value, data);
        switch (event) {
            case "playVideo":
                playVideo(value);
                break;
            case "vodProgress":
                currentProgress = value;
                break;
        }
    }

    /**
     * Row presenter for the season rows: it indents the cards, aligns the focused card at 30% of
     * the row width and draws rows without shadows. All sizes are scaled through
     * GlobalVar.scaleVal.
     */
    class CommonListRowPresenter extends ListRowPresenter{

        CommonListRowPresenter( ){
            super(0,false);
        }

        @Override
        protected void initializeRowViewHolder(RowPresenter.ViewHolder holder){
            super.initializeRowViewHolder(holder);
            ListRowPresenter.ViewHolder p = (ListRowPresenter.ViewHolder) holder;
            p.getGridView().setPadding(GlobalVar.scaleVal(140),0,0,0);
            p.getGridView().setWindowAlignmentOffsetPercent( 30f);
            p.getGridView().setHorizontalSpacing( GlobalVar.scaleVal(14));
            p.getGridView().setVerticalSpacing(0);

            setHeaderPresenter(new HomeHeaderPresenter());

            setShadowEnabled(false);
        }
    }

    /**
     * Header presenter that sizes the season title through GlobalVar.scaleVal and hides the header
     * view when its text is empty.
     */
    class HomeHeaderPresenter extends RowHeaderPresenter {

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            super.onBindViewHolder(viewHolder, item);

            RowHeaderPresenter.ViewHolder holder = (RowHeaderPresenter.ViewHolder) viewHolder;
            RowHeaderView rowHeaderView = holder.view.findViewById(androidx.leanback.R.id.row_header);
            rowHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalVar.scaleVal(22));
            rowHeaderView.setPadding(GlobalVar.scaleVal(30), 0, 0, 0);
            holder.view.getLayoutParams().height = GlobalVar.scaleVal(30);

            if (rowHeaderView.getText().equals(""))
                rowHeaderView.setVisibility(View.GONE);
            else
                rowHeaderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        init();

        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        classPresenterSelector.addClassPresenter(ListRow.class, new CommonListRowPresenter());
        mAdapter = new ArrayObjectAdapter(classPresenterSelector);
        setAdapter(mAdapter);

        // Without an intent or a "video" extra, the adapter stays empty and no listeners are set.
        if (getActivity()!=null && getActivity().getIntent()!=null) {
            Video video = (Video) getActivity().getIntent().getSerializableExtra("video");
            nCurrentVideo = video;

            if( video != null ) {

                Video.Season[] seasons = video.seasons();
                int i = 0;

                OnItemViewClickedListener presenter = (itemViewHolder, item, rowViewHolder, row) ->
                    action("playVideo", ((DataObjectAdapter.DataView)item).object.getId());

                CardPresenterSelector cardPresenter = new CardPresenterSelector();

                // One row per season
                for (Video.Season season : seasons) {
                    DataObjectAdapter listRowAdapter = new DataObjectAdapter(cardPresenter);
                    // The header reads as the season id followed by the localized season label,
                    // and its id is the row index, which is later sent as "select_row".
                    String name = season.getId() + " " + WinTools.getString(R.string.season);

                    HeaderItem header = new HeaderItem(i, name);
                    Video.Episode[] items = season.episodes();

                    listRowAdapter.setDataIndex(items, null);

                    mAdapter.add(new ListRow(header, listRowAdapter));
                    i++;
                }

                setOnItemViewClickedListener(presenter);
                setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                    if (item instanceof DataObjectAdapter.DataView) {
                        Metrics.event("episode_position_focus", ((DataObjectAdapter.DataView)item).position);
                    }
                    action("select_row", ((androidx.leanback.widget.Row) row).getId());
                            });
            }
        }
    }

    public void loadData() {
    }

    /**
     * Reloads the video by id and replaces each row's episodes by index; rows beyond the new
     * season count keep their old episodes, and no rows are added for extra seasons. Load errors
     * are shown through GlobalVar.
     */
    private void reload() {
        Video.one(nCurrentVideo.id, new Video.LoaderOne() {
            @Override
            public void onLoad(Video video) {
                nCurrentVideo = video;

                Video.Season[] seasons = nCurrentVideo.seasons();
                ListRow row;

                for( int i = 0; i < getAdapter().size(); i++ ){
                    row = (ListRow) getAdapter().get( i );
                    if( i < seasons.length) {
                        DataObjectAdapter adapter = (DataObjectAdapter) row.getAdapter();
                        adapter.setDataIndex(seasons[i].episodes());
                    }
                }
            }

            @Override
            public void onError(int status, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    /**
     * Only acts inside VodActivity, where it asks the player to restart the given episode and
     * hides the episode list.
     */
    public void restartPlayVideo( long id ){

        if( getActivity() instanceof VodActivity ){
            Metrics.event("play_episode", id);
            GlobalVar.GlobalVars().action("vodVideoRestart", id, nCurrentVideo);
            GlobalVar.GlobalVars().action("hide_mode_video", 0);
        }
    }

    /**
     * Chooses one of three paths: inside VodActivity it switches the episode in place; if the
     * source is not available it saves a Destination so playback can resume later and shows the
     * access message; otherwise it starts VodActivity with the video and episode id.
     */
    public void playVideo( long id ){

        // Already inside the player: switch the episode in place
        if( getActivity() instanceof VodActivity ){
            Metrics.event("play_episode", id);
            GlobalVar.GlobalVars().action("vodVideo", id, nCurrentVideo);

            GlobalVar.GlobalVars().action("hide_mode_video", 0);
            return;
        }

        // Source not available yet: remember the destination and show the access message
        if( Video.notExist( nCurrentVideo.source.id ) ) {
            Destination.baseFragment = this;

            WinTools.getActivity().setDestination( new Destination( nCurrentVideo.id, "playVideo", id ) );
            nCurrentVideo.accessMessage( );
            return;
        }

        // Start the player activity
        if (nCurrentVideo != null && (nCurrentVideo.age < 18 || !AgeTime.notAccess() )) {
            Intent detailsIntent = new Intent( getActivity( ), VodActivity.class );
            detailsIntent.putExtra( "video", nCurrentVideo );
            detailsIntent.putExtra( "episode_id", id );
            // Request code 1; onActivityResult reloads the episode data when the player returns.
            startActivityForResult( detailsIntent, 1 );
        }
    }

}
