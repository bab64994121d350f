package ag.a24h._leanback.playback.dialog;

import ag.a24h.api.models.Library;
import ag.a24h.api.models.contents.CatchUp;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.contents.Sources;
import ag.a24h.api.v3.ChannelList;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

/**
 * The lists of PlaySourcesDialog: a row of episodes (or parts) of the content and a row of its
 * sources, i.e. the channel airings (catch-ups) and, for an episode, its libraries. Focus and clicks
 * go out as actions: select_content_list / play_content_list for an episode,
 * select_content_catch_up / play_catch_up_list / play_library_list for a source.
 */
public class PlaySourceFragment extends RowsSupportFragment {
    private static final String TAG = PlaySourceFragment.class.getSimpleName();

    protected final ArrayObjectAdapter rows = new ArrayObjectAdapter(new RowPresenter());
    protected ListRow contentRow = null;
    protected ListRow catchRow = null;
    /**
     * The programme to select once the episodes arrive.
     */
    protected ScheduleContent schedule = null;
    /**
     * The episode that has the focus in the first row.
     */
    protected Content focusContent = null;

    static class RowPresenter extends ListRowPresenter {
        RowPresenter() {
            // No zoom: the dialog's focus frame has the size of a card.
            super(FocusHighlight.ZOOM_FACTOR_NONE);
            setShadowEnabled(false);
            setSelectEffectEnabled(false);
            // The dialog has its own titles, the rows have none.
            setHeaderPresenter(null);
        }

        @Override
        protected void initializeRowViewHolder(androidx.leanback.widget.RowPresenter.ViewHolder holder) {
            super.initializeRowViewHolder(holder);
            // The focused card stays at the row's start, where the dialog's focus frame stands.
            HorizontalGridView grid = ((ViewHolder) holder).getGridView();
            grid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_NO_EDGE);
            grid.setWindowAlignmentOffsetPercent(0);
            grid.setWindowAlignmentOffset(grid.getPaddingStart());
            grid.setItemAlignmentOffsetPercent(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdapter(rows);
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof Content) {
                focusContent = (Content) item;
                action("select_content_list", focusContent.getId(), focusContent);
            }
            else if (item instanceof CatchUp || item instanceof Library)
                action("select_content_catch_up", 0, null);
        });
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            Log.i(TAG, "click: " + item);
            if (item instanceof Content)
                action("play_content_list", ((Content) item).getId(), (Content) item);
            else if (item instanceof CatchUp)
                action("play_catch_up_list", 0, (CatchUp) item);
            else if (item instanceof Library)
                action("play_library_list", ((Library) item).getId(), (Library) item);
        });
    }

    protected void action(String name, long id, JObject object) {
        GlobalVar.GlobalVars().action(name, id, object);
    }

    /**
     * Episodes of the content (or of its parent), else its parts. Null clears the row.
     */
    public void setContent(Content content) {
        if (contentRow != null) {
            rows.remove(contentRow);
            contentRow = null;
        }
        if (content == null)
            return;
        Content[] list = content.getEpisodes();
        if (list.length == 0 && content.contents != null)
            list = content.contents;
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new SourcePresenter());
        for (Content c : list)
            adapter.add(c);
        contentRow = new ListRow(adapter);
        rows.add(0, contentRow);
        if (schedule != null)
            selectSchedule(schedule);
    }

    public void setContentCatch(Sources sources) {
        setContentCatch(sources, 0);
    }

    /**
     * Puts the sources at row index row (1 = under the episodes). Null clears the row.
     */
    public void setContentCatch(Sources sources, int row) {
        if (catchRow != null) {
            rows.remove(catchRow);
            catchRow = null;
        }
        if (sources == null)
            return;
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new SourcePresenter());
        if (sources.catchUps != null)
            for (CatchUp c : sources.catchUps)
                adapter.add(c);
        // Under an episode the libraries that have that episode follow its airings.
        if (row > 0 && focusContent != null && focusContent.libraries != null)
            for (Library l : focusContent.libraries)
                adapter.add(l);
        if (adapter.size() == 0)
            return;
        catchRow = new ListRow(adapter);
        rows.add(Math.min(row, rows.size()), catchRow);
    }

    /**
     * Moves the selection to the sources row and gives it the focus.
     */
    public void focusCatch() {
        if (catchRow == null)
            return;
        setSelectedPosition(rows.indexOf(catchRow), true);
        if (getVerticalGridView() != null)
            getVerticalGridView().requestFocus();
    }

    /**
     * Selects the episode that the programme shows (its episode, else its content).
     */
    public void selectSchedule(ScheduleContent scheduleContent) {
        schedule = scheduleContent;
        if (scheduleContent == null || contentRow == null)
            return;
        long id = scheduleContent.contentEpisode != null ? scheduleContent.contentEpisode.getId()
                : (scheduleContent.content != null ? scheduleContent.content.getId() : -1);
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) contentRow.getAdapter();
        for (int i = 0; i < adapter.size(); i++)
            if (((Content) adapter.get(i)).getId() == id) {
                setSelectedPosition(rows.indexOf(contentRow), false, new ListRowPresenter.SelectItemViewHolderTask(i));
                break;
            }
    }

    /**
     * Back to the first row and, there, to the programme that plays.
     */
    public void restoreState() {
        if (rows.size() == 0 || getVerticalGridView() == null)
            return;
        setSelectedPosition(0, false);
        if (schedule != null)
            selectSchedule(schedule);
    }

    /**
     * Cards of the rows: an episode with its picture, an airing with the channel logo and its
     * time, a library with its logo.
     */
    static class SourcePresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            ImageCardView card = new ImageCardView(parent.getContext());
            card.setFocusable(true);
            card.setFocusableInTouchMode(true);
            card.setMainImageDimensions(GlobalVar.scaleVal(300), GlobalVar.scaleVal(169));
            card.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ImageCardView card = (ImageCardView) viewHolder.view;
            ImageView image = card.getMainImageView();
            image.setImageDrawable(null);
            if (item instanceof Content) {
                Content content = (Content) item;
                card.setTitleText(content.name);
                card.setContentText(content.subtitle);
                String url = content.getCover16x9(GlobalVar.scaleVal(300), GlobalVar.scaleVal(169));
                if (url != null && !url.isEmpty())
                    Picasso.get().load(url).into(image);
            } else if (item instanceof CatchUp) {
                CatchUp catchUp = (CatchUp) item;
                ChannelList channel = ChannelList.get(catchUp.channel_id);
                card.setTitleText(channel == null ? "" : channel.name);
                card.setContentText(TimeFunc.dataShort().format(catchUp.start_at * 1000L) + " "
                        + TimeFunc.timeShort().format(catchUp.start_at * 1000L));
                if (channel != null)
                    channel.image(image, 300, 169); // image() scales the size itself
            } else if (item instanceof Library) {
                Library library = (Library) item;
                card.setTitleText(library.title);
                card.setContentText("");
                library.image(image, GlobalVar.scaleVal(300), GlobalVar.scaleVal(169));
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ((ImageCardView) viewHolder.view).getMainImageView().setImageDrawable(null);
        }
    }
}
