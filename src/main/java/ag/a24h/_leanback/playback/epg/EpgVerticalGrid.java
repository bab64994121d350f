/*
 * Wraps a leanback vertical grid as a single column that shows mixed item types. onCreate installs
 * a DataObjectAdapter whose presenter selector picks a row presenter by item class. The custom
 * grid presenter stores the VerticalGridView when it builds its holder; getVerticalGridView and
 * setSelectedPositionQuick depend on that field. onViewCreated hides every title-bar component.
 */
package ag.a24h._leanback.playback.epg;

import ag.a24h.R;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.databinding.FragmentEpgScheduleInfoBinding;
import ag.a24h.widgets.presenter.EpgCategoriesPresenter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * One-column list of the playback EPG: the categories (CategoryList, as the other guides show
 * them), the channels of one (ChannelList) or a channel's programmes (ScheduleContent). No zoom, shadow or title; the columns place and space it themselves.
 */
public class EpgVerticalGrid extends VerticalGridSupportFragment {
    /**
     * Tag for the log line that ChannelPresenter writes on each bind.
     */
    private static final String TAG = "EpgVerticalGrid";
    /**
     * Null until the presenter builds its view holder.
     */
    private VerticalGridView verticalGridView;

    /**
     * Returns null until initializeGridViewHolder has run, so callers must check the result.
     */
    public VerticalGridView getVerticalGridView() {
        return verticalGridView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and grid presenter are set in onCreate, before the base class builds its
        // view, which needs the presenter.
        setupFragment();
    }

    /**
     * Ignored until both the grid view and its adapter exist.
     */
    public void setSelectedPositionQuick(int pos) {
        // Sets the position straight on the grid view, without smooth scrolling.
        if (verticalGridView != null && verticalGridView.getAdapter() != null)
            verticalGridView.setSelectedPosition(pos);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag value 0 hides the branding, search and title components of the title view.
        getTitleViewAdapter().updateComponentsVisibility(0);
    }

    private void setupFragment() {
        EpgGridPresenter gridPresenter = new EpgGridPresenter();
        setAdapter(new DataObjectAdapter(new EpgPresenterSelector()));
        gridPresenter.setShadowEnabled(false);
        // Each item takes the full width of the single column.
        gridPresenter.setNumberOfColumns(1);
        setGridPresenter(gridPresenter);
    }

    class EpgGridPresenter extends VerticalGridPresenter {
        EpgGridPresenter() {
            // No focus zoom, and false turns off the focus dimmer.
            super(FocusHighlight.ZOOM_FACTOR_NONE, false);
        }

        @Override
        protected void initializeGridViewHolder(ViewHolder vh) {
            super.initializeGridViewHolder(vh);
            // This is the only place the field gets its value.
            verticalGridView = vh.getGridView();
            // A zero move duration makes rows jump to their new places when the data changes, with
            // no animated sliding.
            if (verticalGridView.getItemAnimator() != null)
                verticalGridView.getItemAnimator().setMoveDuration(0);
        }
    }

    static class EpgPresenterSelector extends PresenterSelector {
        private final Presenter categoryPresenter = new EpgCategoriesPresenter();
        private final Presenter channelPresenter = new ChannelPresenter();
        private final Presenter schedulePresenter = new SchedulePresenter();

        @Override
        public Presenter getPresenter(Object item) {
            // CategoryList and ScheduleContent get their own presenters; every other item goes to
            // channelPresenter, which casts it to ChannelList.
            return item instanceof CategoryList ? categoryPresenter : item instanceof ScheduleContent ? schedulePresenter : channelPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            // Lists every presenter that getPresenter can return.
            return new Presenter[]{categoryPresenter, channelPresenter, schedulePresenter};
        }
    }

    /**
     * A programme row (fragment_epg_schedule_info): start time and day, name
     * and short description.
     */
    static class SchedulePresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            FragmentEpgScheduleInfoBinding binding = FragmentEpgScheduleInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The binding is stored as the view's tag, so onBindViewHolder reuses it without
            // looking views up again.
            binding.getRoot().setTag(binding);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ScheduleContent schedule = (ScheduleContent) item;
            FragmentEpgScheduleInfoBinding binding = (FragmentEpgScheduleInfoBinding) viewHolder.view.getTag();
            // startTime() is in seconds and the formatters take milliseconds; for example, 3600
            // becomes 3,600,000.
            long start = schedule.startTime() * 1000;
            binding.timeView.setText(TimeFunc.dataShort().format(start));
            binding.subTitle.setText(TimeFunc.dayHumanFormat().format(start));
            binding.name.setText(schedule.name());
            // A schedule without content shows an empty description.
            binding.description.setText(schedule.content == null ? "" : schedule.content.shortDescription);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * A channel row: number, logo and name; a heart for a favourite, a lock for a channel not
     * bought.
     */
    static class ChannelPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_epg_channel, parent, false);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ChannelList channel = (ChannelList) item;
            View view = viewHolder.view;
            ((TextView) view.findViewById(R.id.cnlName)).setText(channel.name);
            ((TextView) view.findViewById(R.id.cnlNumberView)).setText(String.valueOf(channel.num));
            channel.image(view.findViewById(R.id.vImage), GlobalVar.scaleVal(80), GlobalVar.scaleVal(45));
            // A favourite shows both fav and fav_on; fav_off is always hidden here.
            boolean fav = channel.isFav();
            view.findViewById(R.id.fav).setVisibility(fav ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.fav_on).setVisibility(fav ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.fav_off).setVisibility(View.GONE);
            // The lock shows when isPayd() is false; lock2 and vImageWhite are always hidden.
            boolean locked = !channel.isPayd();
            view.findViewById(R.id.lock).setVisibility(locked ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lock2).setVisibility(View.GONE);
            view.findViewById(R.id.vImageWhite).setVisibility(View.GONE);
            Log.i(TAG, "bind: " + channel.num + " " + channel.name);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ((ImageView) viewHolder.view.findViewById(R.id.vImage)).setImageDrawable(null);
        }
    }
}
