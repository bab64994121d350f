/*
 * Shows a content card for a TV screen. It has a column of menu buttons (play, seasons, trailer,
 * similar, favourite) built from the content's metadata, a sub-button list and a detail list that
 * are refilled for whichever button is selected, and an overlay of similar titles. load() queues
 * requests for similar items, metadata and the full content (plus episodes when the content has
 * seasons) on a DataLoader, and calls show() once they finish. The integer state tracks which list
 * owns focus: 1 for the main buttons, 2 for the sub-buttons and 3 for the detail list.
 * dispatchKeyEvent turns D-pad and back keys into focusUP, focusDown, focusRight and focusLeft
 * moves between those lists. The active flag gates listeners and key handling, string-keyed
 * action() broadcasts drive shared UI such as the loader, focus frame and logo, and onEvent reacts
 * to incoming ones.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.activities.home.StackItem;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.DeeplinkExitDialog;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.models.IconMenu;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.People;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.FocusPosition;
import ag.a24h.api.models.system.property.Favorite;
import ag.a24h.common.Base24hFragment;
import ag.a24h.dialog.PasswordDialog;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.data.DataSource;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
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

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Overrides setActive and restoreFocus so its host can hand focus back to the card; both end in
 * focusRow, which positions the shared focus frame.
 */
public class ContentFragment extends Base24hFragment implements StackItem {
    protected static final String TAG = "ContentFragment";

    /**
     * Cancelled in onDetach when set; the metadata and content callbacks in load() reset it to
     * null.
     */
    protected DataSource.dataClient loader;

    /**
     * Static, so it is shared by every card. When false, hideDeeplink does nothing, and
     * hide_content_system and the back key restore focus instead of hiding a showMore card.
     */
    public static boolean allowHideCard = true;
    /**
     * When false, focusRight returns true at once, so the right key is consumed but never leaves
     * the main buttons.
     */
    public static boolean allowMore = true;
    /**
     * Checked by some(): when false, the similar overlay is never fetched or shown.
     */
    public static boolean allowSimilar = true;
    /**
     * When false, pay() does nothing: no dialog opens and the lists stay visible.
     */
    public static boolean payAllow = true;
    /**
     * Gates both trailer() and playMetaData(); when false, the play and trailer buttons do
     * nothing.
     */
    public static boolean playAllow = true;
    protected ButtonsScrollList buttonsList;
    protected FrameLayout focus2;
    protected FrameLayout menuBorder;
    protected ButtonsList subButtonsList;

    /**
     * Holds the queue of load tasks for the current load() call. hideSystem and onDetach cancel
     * it, and the completion callbacks check isCancel so a cancelled load leaves the UI alone.
     */
    private DataLoader commonLoader;
    /**
     * Created lazily by some() on the first visit. Together with a visible similarContainer, its
     * presence marks the card as being in similar mode for metrics() and setActive.
     */
    SimilarFragment similarFragment;

    /**
     * The main button last passed to selectButtons (or set directly by showEpisodes). Its id picks
     * the MenuType in clickContent, selectSubButtons and focusRight, and its metrics name forms
     * the state-2 page name.
     */
    protected IconMenu mainIconMenu;

    /**
     * Set by the main list's selection listener. focusRow in state 3 reads it to place the frame
     * at a slightly different left offset for seasons.
     */
    protected IconMenu currentMenu;
    protected IconMenu subCurrentMenu;

    protected ButtonsList moreList;
    protected FrameLayout detail;
    protected FrameLayout detailListFrame;
    protected FrameLayout menuContainer;
    protected FrameLayout similarContainer;


    /**
     * Main-list holder of the last selected or clicked button; restoreFocus asks it for focus
     * again when returning to state 1.
     */
    protected Presenter.ViewHolder currentItemViewHolder;
    /**
     * Holder of the last clicked detail-list item. restoreFocus (states above 1) and the
     * non-refocus branch of pay's dismiss listener return focus to it.
     */
    protected Presenter.ViewHolder moreViewHolder;

    /**
     * 1 means the main buttons have focus, 2 the sub-button list and 3 the detail list. metrics(),
     * focusRow and the focus moves all switch on this value.
     */
    protected int state = 1;
    /**
     * Rebuilt from scratch by show() on every call; onCreateView seeds it with one default
     * IconMenu so the grid has an item to focus before loading ends.
     */
    protected final ArrayList<IconMenu> iconMenus = new ArrayList<>();
    /**
     * Cleared and refilled by selectButtons for each main button, then pushed into
     * subButtonsList's adapter.
     */
    protected final ArrayList<IconMenu> subMenuIconMenus = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * showMore chooses the metrics prefix ("content" or "content_similar"), lets load() fetch
     * similar items, and marks the card as one that hide_content_system and the back key may hide.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Must be set before onCreateView runs, because onCreateView calls load() only when content is
     * non-null. load() later replaces this object with the fully loaded one.
     */
    public void setContent(Content content) {
        this.content = content;
    }

    protected Content content;
    protected Content.Metadata contentMetadata;

    /**
     * Stays null until a similar request returns. some() fetches it on demand when null, and
     * show() adds the similar button only when it is non-empty.
     */
    protected Content similar[];

    protected boolean showMore = false;
    protected boolean showSeason = false;
    /**
     * seasons and episodes start as empty arrays, so the loops in selectButtons and focusSeason
     * simply do nothing before the content load fills them.
     */
    protected Content[] seasons = new Content[0];
    protected Content[] episodes = new Content[0];

    /**
     * When true, the load completion selects the seasons button, and focusButtons clicks it once
     * and then clears the flag.
     */
    public void setShowSeason(boolean showSeason) {
        this.showSeason = showSeason;
    }

    /**
     * Builds the current page name for Metrics. The similar overlay, once created and visible,
     * always wins as "similar". Otherwise the prefix depends on showMore and a suffix depends on
     * state. For example, showMore false in state 3 gives "content_similar_episodes", and showMore
     * true in state 2 with a main menu whose metrics is "seasons" gives "content_seasons". State 1
     * adds nothing.
     */
    protected String metrics() {
        if (similarFragment != null && similarContainer.getVisibility() == View.VISIBLE) {
            return "similar";
        }

        String metrics = "";

        if (showMore) {
            metrics = "content";
        } else {
            metrics = "content_similar";
        }

        switch (state) {
            case 1:
                break;
            case 2:
                metrics += "_" + mainIconMenu.metrics();
                break;
            case 3:
                metrics += "_episodes";
                break;
        }

        return metrics;
    }


    /**
     * Starts loading for the current content. It focuses the view at once, then adds the tasks to
     * a fresh DataLoader in this order: similar (optional), metadata, then content. The completion
     * callback passed to start() builds the buttons.
     */
    protected void load() {
        action("focus_show", 0);
        mMainView.requestFocus();

        // After 100 ms the grid is asked for focus and the first entry of iconMenus is focused. At
        // this point that is usually the default item added in onCreateView.
        new Handler().postDelayed(() -> {
            if (buttonsList.getVerticalGridView() != null) {
                buttonsList.getVerticalGridView().requestFocus();
                if (iconMenus.size() > 0) {
                    focusButtons(iconMenus.get(0));
                }
            }

        }, 100);

        // A new DataLoader is built on each call. Each task shows the main loader on entry and
        // reports back through its dataLoader, with onLoad or onError, when its request finishes.
        commonLoader = new DataLoader();

        if (content != null) {
            Metrics.page(metrics(), content.getId());
            // Similar items are requested only for showMore cards and only when the R.bool.similar
            // resource is true.
            if (showMore && getResources().getBoolean(R.bool.similar)) {

                commonLoader.Add(new DataLoader.DataTask() {
                    @Override
                    protected void run() {
                        action("show_main_loader", 0);
                        dataClient = content.similar(new Content.Loader() {
                            @Override
                            public void onLoad(Content[] contents) {
                                Log.i(TAG, "similar: " + contents.length);
                                similar = contents;
                                if (dataLoader != null) dataLoader.onLoad();
                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                            }

                            @Override
                            public void onError(int i, Message message) {
                                // A failed similar request still calls dataLoader.onLoad, so the
                                // remaining tasks go on and similar stays null, which hides the
                                // similar button.
                                GlobalVar.GlobalVars().error(message, 4);
                                if (dataLoader != null) dataLoader.onLoad();
                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                            }
                        });
                    }
                }.setMessage(WinTools.getString(R.string.content_similar)));
            }

            commonLoader.Add(new DataLoader.DataTask() {
                @Override
                protected void run() {
                    action("show_main_loader", 0);
                    // The metadata result is kept in contentMetadata, which later decides the play
                    // button, the favourite button and what playMetaData plays. The main view then
                    // slides to translationX 0 and fades in over 500 ms.
                    dataClient = content.metadata(new Content.Metadata.Loader() {
                        @Override
                        public void onLoad(Content.Metadata metadata) {
                            contentMetadata = metadata;
                            ContentFragment.this.loader = null;
                            mMainView.animate().translationX(0).alpha(1).setDuration(500).start();
                            if (dataLoader != null) dataLoader.onLoad();
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                        }

                        @Override
                        public void onError(int i, Message message) {
                            ContentFragment.this.loader = null;
                            // Errors are reported only when the loader was not cancelled. A null
                            // message is replaced by a generic "metadata error", shown through the
                            // global error channel and passed to dataLoader.onError. After a
                            // cancel, only the main loader is hidden.
                            if (!isCancel) {
                                if (message == null) {
                                    message = new Message(new Message.Error("metadata error"));
                                    GlobalVar.GlobalVars().error(message, 4);
                                }
                                if (dataLoader != null) dataLoader.onError(i, message);
                            }
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                        }
                    });
                }
            }.setMessage(WinTools.getString(R.string.content_metadata)));

            commonLoader.Add(new DataLoader.DataTask() {
                @Override
                protected void run() {
                    action("show_main_loader", 0);
                    // Replaces the shallow content with the fully loaded one. library_id is
                    // carried over from the object given to setContent, so later episode objects
                    // can inherit it.
                    dataClient = content.load(new Content.LoaderOne() {
                        @Override
                        public void onLoad(Content content) {
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);

                            content.library_id = ContentFragment.this.content.library_id;

                            ContentFragment.this.content = content;
                            // Child contents are treated as seasons. An episode request is then
                            // queued with addRuntime while the loader is already running.
                            if (ContentFragment.this.content.contents != null && ContentFragment.this.content.contents.length > 0) {
                                seasons = ContentFragment.this.content.contents;
                                commonLoader.addRuntime(new DataLoader.DataTask() {
                                    @Override
                                    protected void run() {
                                        action("show_main_loader", 0);
                                        dataClient = ContentFragment.this.content.loadEpisodes(new Content.LoaderEpisodesContents() {
                                            @Override
                                            public void onLoad(Content[] episodes_list) {
                                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                                // Each episode gets the card's library_id and the
                                                // card content as parent; the loop stops early once
                                                // cancelled, but the list is still stored in
                                                // episodes.
                                                for (Content episodes : episodes_list) {
                                                    if (isCancel) break;
                                                    episodes.library_id = ContentFragment.this.content.library_id;
                                                    episodes.setParent(ContentFragment.this.content);
                                                }
                                                episodes = episodes_list;
                                                if (dataLoader != null) dataLoader.onLoad();
                                            }

                                            @Override
                                            public void onError(int i, Message message) {
                                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                                if (dataLoader != null) dataLoader.onError(i, message);
                                            }
                                        });
                                    }
                                }.setMessage(WinTools.getString(R.string.content_episode)));
                            }
                            // Hides the description inside content_view, then lets the loaded
                            // content fill that layout with showContent.
                            mMainView.findViewById(R.id.content_view).findViewById(R.id.description).setVisibility(View.GONE);
                            ContentFragment.this.content.showContent((LinearLayout) mMainView.findViewById(R.id.content_view), null);

                            dataLoader.onLoad();
                        }

                        @Override
                        public void onError(int i, Message message) {
                            ContentFragment.this.loader = null;
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                            if (dataLoader != null) dataLoader.onError(i, message);
                        }
                    });
                }
            }.setMessage(WinTools.getString(R.string.content)));

            // Runs when the queued tasks are done. It resets state to 1, rebuilds the buttons with
            // show(), picks the button to focus (the seasons button when showSeason is set, else
            // the first), and focuses it 100 ms later.
            commonLoader.start(new DataLoader.Loader() {
                @Override
                public void onLoad() {
                    // Nothing is built after a cancel or once the fragment has no activity,
                    // because show() needs views and resources.
                    if (commonLoader.isCancel()) return;
                    if (getActivity() == null) return;

                    state = 1;

                    show();

                    int pos = 0;
                    if (showSeason) {
                        // getPosition reports a negative value when no seasons button exists; the
                        // next line falls back to 0. For example, a film without seasons ends on
                        // position 0, which is the play button when one was added.
                        pos = ((DataObjectAdapter) buttonsList.getAdapter()).getPosition(IconMenu.MenuType.seasons.index());
                        if (pos < 0) pos = 0;
                    }
                    Log.i(TAG, "pos: " + pos);
                    IconMenu currentMenu = (IconMenu) buttonsList.getAdapter().get(pos);
                    if (currentMenu != null) {
                        Log.i(TAG, "pos: " + pos + " currentMenu: " + currentMenu.name);
                        new Handler().postDelayed(() -> {
                            focusButtons(currentMenu);
                        }, 100);
                    }
                }

                @Override
                public void onInfo(String s) {
                    Log.i(TAG, "loadMessage: " + s);
                }

                @Override
                public void onError(int i, Message message) {
                    // Errors arriving after a cancel are dropped; all others go to the global
                    // error channel with code 4.
                    if (commonLoader.isCancel()) return;
                    GlobalVar.GlobalVars().error(message, 4);
                }
            });
        }

        // Hides the main loader right away; each queued task shows it again while its own request
        // runs.
        action("hide_main_loader", 0) ;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the card, looks up its child fragments and frames, and wires the main button
        // list. It then calls setup() and, when content has been set, load().
        mMainView = inflater.inflate(R.layout.fragment_content, container, false);

        mMainView.requestFocus();

        init();

        menuBorder = mMainView.findViewById(R.id.menu_border);

        // The three lists are child fragments declared in the layout and are found by id; any of
        // them may be null, and the code below checks buttonsList before use.
        buttonsList = (ButtonsScrollList) getChildFragmentManager().findFragmentById(R.id.buttonList);

        moreList = (ButtonsList) getChildFragmentManager().findFragmentById(R.id.detailList);

        detail = mMainView.findViewById(R.id.detail);
        detailListFrame = mMainView.findViewById(R.id.detailListFrame);
        focus2 = mMainView.findViewById(R.id.focus2);
        similarContainer = mMainView.findViewById(R.id.similar);
        menuContainer = mMainView.findViewById(R.id.menu_container);

        if (buttonsList != null) {
            iconMenus.clear();
            // A single default IconMenu goes into the adapter so the grid holds one focusable item
            // until show() replaces the data.
            iconMenus.add(new IconMenu());
            ((DataObjectAdapter) buttonsList.getAdapter()).setData(iconMenus.toArray(new IconMenu[0]));

            // Selection only counts while active. focusRow moves the frame to the new row first,
            // and selectButtons is posted with zero delay so it runs after this selection callback
            // has returned.
            buttonsList.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (active && item instanceof IconMenu) {

                    focusRow();

                    IconMenu icon = (IconMenu) item;
                    currentMenu = icon;
                    currentItemViewHolder = itemViewHolder;
                    if (content != null) {
                        Log.i(TAG, "select IconMenu:" + icon.name + " row: " + content.getId());
                        new Handler().postDelayed(() -> {
                            selectButtons(currentMenu);
                        }, 0);
                    }
                }
            });

            // Clicks are not gated by active; the holder is stored before clickMenu so pay and
            // restoreFocus can refocus this button.
            buttonsList.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof IconMenu) {
                    IconMenu icon = (IconMenu) item;
                    Log.i(TAG, "click IconMenu:" + icon.name);
                    currentItemViewHolder = itemViewHolder;
                    clickMenu(icon);
                }
            });
        }

        // setup() must run before load(), so the sub-list and detail-list listeners are in place
        // before load's callbacks select buttons.
        setup();
        if (content != null) load();

        return mMainView;
    }


    /**
     * Wires the sub-button list and then the detail list. The sub list's selection drives the
     * detail list only in state 2.
     */
    protected void setup() {
        subButtonsList = (ButtonsList) getChildFragmentManager().findFragmentById(R.id.subButtonList);

        if (subButtonsList != null) {
            VerticalGridView grid = subButtonsList.getVerticalGridView();
            if (grid != null) {
                // The large scaled bottom padding lets the last sub-button scroll up to the same
                // spot as the others.
                grid.setPadding(0, GlobalVar.scaleVal(0), 0, GlobalVar.scaleVal(720));
            }

            if (subButtonsList != null) {

                // A sub-button selection stores subCurrentMenu and, in state 2, scrolls the detail
                // list to match. focus_season is logged only when the item's view really holds
                // focus, so selection made by code is not counted.
                subButtonsList.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                    if (active && item instanceof IconMenu) {
                        IconMenu icon = (IconMenu) item;
                        subCurrentMenu = icon;
                        Log.i(TAG, "IconMenu:" + icon.name);

                        if (state == 2) {
                            selectSubButtons(subCurrentMenu);
                            if (itemViewHolder != null) {
                                if (itemViewHolder.view.isFocused()) {
                                    Metrics.event("focus_season", icon.getId());
                                }
                            }
                        }
                    }
                });

                // In state 2, clicking a focused sub-button calls focusRight, which moves to state
                // 3 and puts focus in the detail list.
                subButtonsList.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                    if (item instanceof IconMenu) {
                        IconMenu icon = (IconMenu) item;
                        Log.i(TAG, "IconMenu:" + icon.name);
                        if (state == 2 ) {
                            if (itemViewHolder!=null ) {
                                if (itemViewHolder.view.isFocused()) {
                                    Metrics.event("click_season", icon.getId());
                                    focusRight();
                                }
                            }
                        }
                    }

                });
            }
        }

        setupMoreList();
    }

    /**
     * Sets spacing, padding and alignment of the detail grid and installs its listeners.
     * selectButtons and clickContent call it again, so the listeners are reassigned each time. It
     * does nothing until the list's grid view exists.
     */
    protected void setupMoreList() {

        if (moreList == null || moreList.getVerticalGridView() == null) {
            Log.i(TAG, "setupMoreList - skip");
            return;
        }
        Log.i(TAG, "setupMoreList");

        moreList.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(40));
        moreList.getVerticalGridView().setPadding(0, GlobalVar.scaleVal(0), 0, GlobalVar.scaleVal(700));
        moreList.getVerticalGridView().setWindowAlignmentOffset(GlobalVar.scaleVal(90));

        // Selecting an episode keeps the sub list on that episode's season. Selecting a person
        // keeps it on that person's role. focus_episode is logged only for a focused view.
        moreList.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {

            if (item instanceof Content) {
                focusSeason(content);
            }
            if (item instanceof DataObjectAdapter.DataView) {
                DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
                if (dataView.object instanceof Content) {
                    Content content = (Content) dataView.object;
                    if (itemViewHolder != null) {
                        if (itemViewHolder.view.isFocused())
                            Metrics.event("focus_episode", content.getId());
                    }
                    focusSeason(content);
                }
                if (dataView.object instanceof People) {
                    focusPeople((People) dataView.object);
                }
            }

        });

        // The clicked holder is kept so focus can go back to this item after the pay dialog or in
        // restoreFocus.
        moreList.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            moreViewHolder = itemViewHolder;
            if (item instanceof DataObjectAdapter.DataView) {

                DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
                if (dataView.object instanceof Content) {
                    Content content = (Content) dataView.object;
                    // click_episode is recorded only while the current page is exactly
                    // "content_episodes", that is, the detail list is open under a non-showMore
                    // card.
                    if ("content_episodes".equals(Metrics.getCurrentPage()))
                        Metrics.event("click_episode", content.getId());
                    clickContent(content);
                }
            }
        });
    }


    /**
     * Handles a click on a detail-list item according to the current main button. A similar item
     * asks the host to open its card via show_more. An episode has its own metadata fetched, with
     * key events blocked during the request. It then opens payment when not purchased, or starts
     * playback from the saved history position, or 0 without history. Other menu types ignore the
     * click.
     */
    protected void clickContent(Content content) {
        IconMenu.MenuType menuType = IconMenu.MenuType.getValue(mainIconMenu.getId());
        setupMoreList();
        switch (menuType) {
            case same:
                action("show_more", content.getId(), content);
                break;
            case seasons:
                if (!PlaybackManagerFragment.noPlay) {
                    WinTools.blockKeyEvents(true);
                    content.metadata(new Content.Metadata.Loader() {
                        @Override
                        public void onLoad(Content.Metadata metadata) {
                            WinTools.blockKeyEvents(false);

                            if (!metadata.isPurchased) {
                                pay(content);
                            } else {
                                if( metadata.streamUsing != null && metadata.streamUsing.content != null) {
                                    // The stream's content takes the episode's parent, so playback
                                    // sees the same series as the episode.
                                    metadata.streamUsing.content.setParent(content.getParent());
                                }
                                // The callback result decides the next step. error shows
                                // not_found; age asks for the parental password; ok deactivates
                                // the card and sends start_playback_content; access opens payment
                                // for this episode without refocusing the main buttons.
                                metadata.startPlayBack(metadata.history == null ? 0 : metadata.history.seconds, (type) -> {
                                    switch (type) {
                                        case error:
                                            if (getActivity() != null) {
                                                GlobalVar.GlobalVars().error(new Message(new Message.Error(WinTools.getString(R.string.not_found))), 4);
                                            }
                                            break;
                                        case age:
                                            PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                                                @Override
                                                public void success() {
                                                    // After a correct password, the access time is
                                                    // recorded and the whole click is repeated, so the
                                                    // fresh metadata and playback check run again.
                                                    AgeTime.setAccessTime();
                                                    clickContent(content);
                                                }

                                                @Override
                                                public void cancel() {
                                                }

                                                @Override
                                                public void failed() {
                                                }
                                            });
                                            break;
                                        case ok:
                                            active = false;
                                            Log.i(TAG, "StartPlayback");
                                            action("start_playback_content", content.getId(), content);
                                            break;
                                        case access:
                                            pay(content);
                                            break;
                                    }
                                }, content, true);
                            }
                        }

                        @Override
                        public void onError(int i, Message message) {
                            WinTools.blockKeyEvents(false);
                            GlobalVar.GlobalVars().error(message, 4);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the sub list to the entry whose People role equals the given role. Every sub-menu's
     * content must be People. There is no break, so when several entries share a role, the last
     * one ends up selected.
     */
    protected void focusPeople(People people) {
        int pos = 0;
        for (IconMenu menu : ((DataObjectAdapter<IconMenu>) subButtonsList.getAdapter()).getData()) {
            if (((People) menu.content).role.equals(people.role)) {
                Log.i(TAG, "season:" + content.season + " id:" + content.getStringId() + " pos: " + pos);
                subButtonsList.setSelectedPosition(pos);
            }
            pos++;
        }
    }

    /**
     * Keeps the sub list on the season of an episode. Season numbers of 0 or below are ignored.
     * For example, with seasons numbered 1, 2 and 3, an episode of season 2 selects sub position
     * 1.
     */
    protected void focusSeason(Content content) {
        if (content.season <= 0) return;
        Log.i(TAG, "season:" + content.season);
        int pos = 0;
        for (Content sContent : seasons) {
            if (sContent.season == content.season) {
                Log.i(TAG, "season:" + content.season + " id:" + content.getStringId() + " pos: " + pos);
                subButtonsList.setSelectedPosition(pos);
                break;
            }
            pos++;
        }
    }

    /**
     * Scrolls or fills the detail list for the selected sub-button, depending on the current main
     * button. Similar refills the list; seasons and season jump to the season's first episode;
     * actors jump to the role (in state 2) or its type entry (in state 3); every other type
     * empties the list.
     */
    protected void selectSubButtons(IconMenu iconMenu) {
        IconMenu.MenuType menuType = IconMenu.MenuType.getValue(mainIconMenu.getId());

        DataObjectAdapter<DataObject> objectAdapter = (DataObjectAdapter<DataObject>) moreList.getAdapter();

            switch (menuType) {
                case same:
                    objectAdapter.setData(similar);
                    break;
                case seasons:
                case season:
                    Content season = (Content) iconMenu.content;
                    focusSeason(season.season);
                    break;
                case actors:
                    People people = (People) iconMenu.content;
                    if (state == 2) focusPeoples(people);
                    if (state == 3) focusProfileType(people);
                    break;
                case schedule:
                case library:
                case fav:
                default:
                    objectAdapter.setData(new DataObject[0]);
                    break;
            }
    }

    /**
     * Selects the first detail-list person whose role equals the given one. Every detail item must
     * wrap a People object.
     */
    protected void focusPeoples(People people) {
        Log.i(TAG, "role: " + people.role);
        DataObjectAdapter<DataObjectAdapter.DataView> objectAdapter = (DataObjectAdapter<DataObjectAdapter.DataView>) moreList.getAdapter();
        int position = 0;
        for (DataObjectAdapter.DataView view : objectAdapter.getData()) {
            People people1 = (People) view.object;
            if (people1.role.equals(people.role)) {
                moreList.getVerticalGridView().setSelectedPosition(position);
                Log.i(TAG, "position: " + position + " name: " + people.role);
                break;
            }
            position++;
        }
    }

    /**
     * Same search as focusPeoples, but for detail items that wrap an IconMenu whose content is
     * People. It selects the first one with a matching role.
     */
    protected void focusProfileType(People people) {
        Log.i(TAG, "season_id: " + people.role);
        DataObjectAdapter<DataObjectAdapter.DataView> objectAdapter = (DataObjectAdapter<DataObjectAdapter.DataView>) moreList.getAdapter();
        int position = 0;
        for (DataObjectAdapter.DataView view : objectAdapter.getData()) {
            People people_type = (People) ((IconMenu) view.object).content;
            if (people_type.role.equals(people.role)) {
                moreList.getVerticalGridView().setSelectedPosition(position);
                Log.i(TAG, "position: " + position + " name: " + content.name);
                break;
            }
            position++;
        }
    }

    /**
     * Selects the first detail item whose season number matches. For example, with episodes [s1e1,
     * s1e2, s2e1] and season 2, position 2 is selected. Items must wrap Content objects.
     */
    protected void focusSeason(int season_id) {
        Log.i(TAG, "season_id: " + season_id);
        DataObjectAdapter<DataObjectAdapter.DataView> objectAdapter = (DataObjectAdapter<DataObjectAdapter.DataView>) moreList.getAdapter();
        int position = 0;
        for (DataObjectAdapter.DataView view : objectAdapter.getData()) {
            Content season = (Content) view.object;
            if (season.season == season_id) {
                moreList.getVerticalGridView().setSelectedPosition(position);
                Log.i(TAG, "position: " + position + " name: " + season.name);
                break;
            }
            position++;
        }
    }

    /**
     * Entry point for focusing a main button, starting the retry count at 0.
     */
    protected void focusButtons(IconMenu iconMenu) {
        focusButtons(iconMenu, 0);
    }

    /**
     * Retries every 10 ms, for up to 100 attempts (about one second), until the grid has a view
     * holder whose item id equals the menu id and that view takes focus. It gives up at once when
     * the card is inactive. On success it runs selectButtons for that menu.
     */
    protected void focusButtons(IconMenu iconMenu, int error) {
        if (error >= 100 || !active) return;

        RecyclerView.ViewHolder holder = buttonsList.getVerticalGridView().findViewHolderForItemId(iconMenu.getId());

        Log.i(TAG, "focus:" + iconMenu.getId() + " key:" + key);
        if (holder != null && (holder.itemView.isFocused() || holder.itemView.requestFocus())) {
            selectButtons(iconMenu);

            // The flag is cleared before the delayed click, so later refocusing of the same button
            // does not open seasons again.
            if (showSeason) {
                showSeason = false;
                new Handler().postDelayed(() -> {
                    clickMenu(iconMenu);
                }, 100);
            }
        } else {
            new Handler().postDelayed(() -> {
                focusButtons(iconMenu, error + 1);
            }, 10);
        }
    }

    /**
     * Rebuilds the sub-button list and the detail list for the given main button, and stores it as
     * mainIconMenu. Types without a case here, such as play or trailer, leave the detail data as
     * it was but still empty the sub list.
     */
    protected void selectButtons(IconMenu menu) {
        Log.i(TAG, "selectButtons: " + menu.getId());
        IconMenu.MenuType menuType = IconMenu.MenuType.getValue(menu.getId());
        DataObjectAdapter<DataObject> objectAdapter = (DataObjectAdapter<DataObject>) moreList.getAdapter();

        subMenuIconMenus.clear();
        // The detail grid width returns to 468 scaled units on every call; only the actors case
        // narrows it to 382.
        moreList.getVerticalGridView().getLayoutParams().width = GlobalVar.scaleVal(468);

        // The focus metric fires only in state 1, only when the button differs from the previous
        // mainIconMenu, and only for menu types whose metrics name is not "none".
        if ((mainIconMenu == null || menu.getId() != mainIconMenu.getId())
                && !"none".equals(menuType.metrics())
                && state == 1) {
            Metrics.event("focus_" + menuType.metrics());
        }

        mainIconMenu = menu;

        switch (menuType) {
            case same:
                if (getContext() != null) {
                    subMenuIconMenus.add(new IconMenu(IconMenu.MenuType.same.index(), getContext().getString(R.string.icon_menu_title_some), R.drawable.menu_some));
                    if (similar != null && similar.length > 0) {
                        objectAdapter.setDataIndex(similar);
                    }
                }
                break;
            case seasons:
                // For seasons, the detail list shows every episode, and the sub list gets one
                // "Season N" entry for each child whose content_type is "season". When no activity
                // is attached, the break leaves only the inner switch, so that season gets no
                // entry.
                objectAdapter.setDataIndex(episodes);
                for (Content content : seasons) {
                    switch (content.content_type) {
                        case "season":
                            if (getActivity() == null) break;
                            String name = getString(R.string.season_n, content.season);
                            IconMenu icon = new IconMenu(content.getId(), name, content);
                            subMenuIconMenus.add(icon);
                            break;
                        case "episode":
                            break;
                    }
                }
                break;
            case actors:
                // For actors, the sub list holds the content's person types, and the detail list
                // holds all persons in a narrower grid.
                subMenuIconMenus.addAll(Arrays.asList(content.getPersonTypes()));
                People[] persons = content.getPerson();

                for (People person : persons) {
                    Log.i(TAG, ">id:" + person.id + " name:" + person.person.name);
                }
                moreList.getVerticalGridView().getLayoutParams().width = GlobalVar.scaleVal(382);
                objectAdapter.setDataIndex(persons);
                break;
            case schedule:
            case library:
            case fav:
                objectAdapter.setData(new DataObject[0]);
                break;
        }

        Log.i(TAG, "subMenuIconMenus: " + subMenuIconMenus.size());
        ((DataObjectAdapter<IconMenu>) subButtonsList.getAdapter()).setData(subMenuIconMenus.toArray(new IconMenu[0]));

        // Listeners are installed again after the data change, as setupMoreList does nothing until
        // the grid view exists.
        setupMoreList();
    }


    /**
     * Sends play_trailer with the content and makes the card inactive. It does nothing when play
     * is disabled or PlaybackManagerFragment.noPlay is set.
     */
    protected void trailer() {
        if (playAllow && !PlaybackManagerFragment.noPlay) {
            active = false;
            action("play_trailer", content.getId(), content);
        }
    }

    /**
     * Toggles the favourite. With no metadata, or no favorite in it, the content is added;
     * otherwise the favourite is deleted by its id. Both paths finish by calling loadFavor, which
     * refetches the state and redraws the button.
     */
    protected void fav() {
        if (contentMetadata == null || contentMetadata.favorite == null) {
            if (content != null) {
                action("show_main_loader", 0);
                // On success, the add path leaves hiding the main loader to loadFavor's callback;
                // only a failure hides it here.
                Users.favorites(content, new Content.LoaderOne() {
                    @Override
                    public void onLoad(Content content) {
                        loadFavor();
                    }

                    @Override
                    public void onError(int i, Message message) {
                        GlobalVar.GlobalVars().error(message, 2);
                        GlobalVar.GlobalVars().action("hide_main_loader", 0);
                    }
                });
            }
        } else {
            action("show_main_loader", 0);
            Users.favoritesDelete(contentMetadata.favorite.id, new Content.LoaderOne() {
                @Override
                public void onLoad(Content content) {
                    loadFavor();
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }

                @Override
                public void onError(int i, Message message) {
                    loadFavor();
                    GlobalVar.GlobalVars().error(message, 2);
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }
            });
        }
    }

    /**
     * Renames and re-icons the favourite button from contentMetadata.favorite: null means "add",
     * anything else means "remove". It needs contentMetadata to be set, and it does nothing when
     * the button list has no adapter.
     */
    protected void showFav() {
        DataObjectAdapter<IconMenu> objectAdapter = (DataObjectAdapter<IconMenu>) buttonsList.getAdapter();
        if (objectAdapter == null) return;
        int pos = objectAdapter.getPosition(IconMenu.MenuType.fav.index());
        IconMenu iconMenu = (IconMenu) objectAdapter.get(pos);
        if (getContext() != null)
            iconMenu.setName(getContext().getString(contentMetadata.favorite == null ? R.string.icon_menu_title_fav : R.string.icon_menu_title_fav_remove));
        if (contentMetadata.favorite == null) {
            iconMenu.setIcon(R.drawable.menu_fav);
        } else {
            iconMenu.setIcon(R.drawable.menu_fav_remove);
        }
        objectAdapter.notifyChangedData();
    }

    /**
     * Asks for the current favourite of the content and stores it in contentMetadata (null when
     * there is none). It then updates the button and hides the loader. The result is dropped once
     * the fragment has no activity.
     */
    protected void loadFavor() {
        if (content != null) {
            content.isFavorite(new Favorite.LoaderOne() {
                @Override
                public void onLoad(Favorite favorite) {
                    if (getActivity() == null) return;
                    Log.i(TAG, "favorite: " + (favorite == null ? null : favorite.id));
                    contentMetadata.favorite = favorite;
                    Log.i(TAG, "favorite:" + (contentMetadata.favorite == null));
                    showFav();
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }

                @Override
                public void onError(int i, Message message) {
                    GlobalVar.GlobalVars().error(message, 2);
                }
            });
        }
    }

    /**
     * Starts playback for the given metadata and content, from the saved history position or 0. It
     * does nothing when metadata is null or playAllow is false. The main loader stays up until
     * startPlayBack reports a result.
     */
    protected void playMetaData(Content.Metadata metadata, Content content){
        if (metadata != null) {
            long position = 0;
            if( metadata.history != null) position = metadata.history.seconds;

            if (playAllow) {
                action("show_main_loader", 0);
                metadata.startPlayBack(position, (type) -> {
                    action("hide_main_loader", 0);
                    switch (type) {
                        case error:
                            if (getActivity() != null) {
                                // On error, the playback error page is recorded and an alert is
                                // shown. Closing the alert in either way records a return to the
                                // card's current page, and the not_found error is also posted
                                // globally.
                                Metrics.page("playback_content_error", content.getId());
                                BaseDialog.alertError(content.name, WinTools.getString(R.string.not_found), WinTools.getString(R.string.bt_close), new BaseDialog.ConfirmAction() {
                                    @Override
                                    public void onAccept() {
                                        Metrics.back(metrics());
                                    }

                                    @Override
                                    public void onCancel() {
                                        Metrics.back(metrics());
                                    }
                                }).show();
                                GlobalVar.GlobalVars().error(new Message(new Message.Error(getString(R.string.not_found))), 4);
                            }
                            break;
                        case age:
                            PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                                @Override
                                public void success() {
                                    AgeTime.setAccessTime();
                                    // A correct parental password records the access time and
                                    // retries the same playback from the start.
                                    playMetaData(metadata, content);
                                }

                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void failed() {
                                }
                            });
                            break;
                        case ok:
                            // A successful start only makes the card inactive, so its selection
                            // listeners and key handling stop reacting.
                            active = false;
                            break;
                        case access:
                            // Missing access opens payment with refocus on, so a cancelled
                            // purchase returns focus to the first main button.
                            pay();
                            break;
                    }
                }, content, true) ;
            }
        }
    }

    /**
     * Runs the action for a clicked main button. The click metric is recorded only in state 1.
     * Play, pay and pay-and-play are skipped while PlaybackManagerFragment.noPlay is set. Seasons,
     * actors and any other type fall to focusRight, which opens the detail list.
     */
    protected void clickMenu(IconMenu icon) {
        if (state == 1)  Metrics.event("click_" + icon.metrics());

        switch (IconMenu.MenuType.getValue(icon.getId())) {
            case same:
                some();
                break;
            case trailer:
                trailer();
                break;
            case pay_play:
            case play:
                if (!PlaybackManagerFragment.noPlay) {
                    playMetaData(contentMetadata, content);
                }
                break;
            case pay:
                if (!PlaybackManagerFragment.noPlay) {
                    pay();
                }
                break;
            case fav:
                fav();
                break;
            default:
                Log.i(TAG, "focusRight");
                focusRight();
                break;
        }
    }

    /**
     * Назначение через горещую кнопку вызов окна эпизода из списка
     */
    protected void showEpisodes() {
        // Finds the seasons button, makes it mainIconMenu and selects it, then calls focusRight
        // 100 ms later, which opens the episode list when it has items.
        int pos = ((DataObjectAdapter<IconMenu>) buttonsList.getAdapter()).getPosition(IconMenu.MenuType.seasons.index());
        Log.i(TAG, "seasons position: " + pos);
        if (pos >= 0) {
            mainIconMenu = (IconMenu) buttonsList.getAdapter().get(pos);
            buttonsList.getVerticalGridView().setSelectedPosition(pos);
            new Handler().postDelayed(this::focusRight, 100);
        } else {
            // the seasons button is not there yet: retry while metadata or episodes are still pending
            if (contentMetadata == null || (content.contents != null && content.contents.length > 0))
                new Handler().postDelayed(this::showEpisodes, 100);
        }

    }

    /**
     * Переход к окну похожие
     */
    protected void some() {
        // active=false during the request blocks repeated requests; it is restored when the
        // request ends.
        if (!allowSimilar || !active) return;
        // With no similar items yet, the card is deactivated while they load. On success, some()
        // runs again to show them; on failure, active is restored and the error is shown.
        if (similar == null) {
            active = false;
            content.similar(new Content.Loader() {
                @Override
                public void onLoad(Content[] contents) {
                    similar = contents;
                    active = true;
                    some();
                }

                @Override
                public void onError(int i, Message message) {
                    active = true;
                    GlobalVar.GlobalVars().error(message, 4);
                }
            });
        } else {
            // Selects the similar button and fades in the menu border. It records the "similar"
            // page and creates the overlay fragment only on the first visit. It hides the logo and
            // preview, calls the fragment's show 400 ms later, and fades the container in while
            // resetting the translationY offset set by hideSimilar.
            int pos = ((DataObjectAdapter<IconMenu>) buttonsList.getAdapter()).getPosition(IconMenu.MenuType.same.index());
            Log.i(TAG, "position: " + pos);
            buttonsList.getVerticalGridView().setSelectedPosition(pos);
            active = false;
            menuBorder.setAlpha(0f);
            menuBorder.setVisibility(View.VISIBLE);
            menuBorder.animate().alpha(1).setDuration(300).start();

            Metrics.page("similar", content.getId());

            if (similarFragment == null) {
                similarFragment = new SimilarFragment();
                similarFragment.setContents(similar);
                getChildFragmentManager().beginTransaction().add(R.id.similar, similarFragment).commitAllowingStateLoss();
            }
            action("logo_state", 0);
            action("hide_preview_image", 0);

            new Handler().postDelayed(() -> {
                if (similarFragment != null) similarFragment.show();
            }, 400);

            similarContainer.setAlpha(0f);
            similarContainer.setVisibility(View.VISIBLE);
            similarContainer.animate().alpha(1).setDuration(300).translationY(0).start();
        }
    }

    /**
     * Slides the overlay down by 720 scaled units while fading it, then hides it after 300 ms. It
     * records a return to the card page when the current page differs, gives focus back to the
     * similar button, and moves the focus frame.
     */
    protected void hideSimilar() {
        similarContainer.animate().alpha(0f).setDuration(300).translationY(GlobalVar.scaleVal(720)).start();
        new Handler().postDelayed(() -> {
            similarContainer.setVisibility(View.GONE);
            if (!metrics().equals(Metrics.getCurrentPage())) Metrics.back(metrics(), content.getId());

            buttonsList.getVerticalGridView().requestFocus();
            RecyclerView.ViewHolder holder = buttonsList.getVerticalGridView().findViewHolderForItemId(IconMenu.MenuType.same.index());
            menuBorder.setAlpha(0f);
            try {
                if (holder != null) holder.itemView.requestFocus();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            focusRow();
        }, 300);
    }

    /**
     * Pays for the card's own content; on cancel, focus returns to the first main button.
     */
    protected void pay() {
        pay(content, true);
    }

    /**
     * Pays for another content, such as an episode; on cancel, focus returns to the clicked detail
     * item instead.
     */
    protected void pay(Content content) {
        pay(content, false);
    }

    /**
     * Opens the pay dialog for the given content. Key events are blocked for 50 ms so the key
     * press that opened it is not handled again. The detail list and main buttons are hidden while
     * the dialog is up, and all of it is skipped when payAllow is false.
     */
    protected void pay(Content content, boolean refocus) {
        if (payAllow) {
            WinTools.blockKeyEvents(true);
            new Handler().postDelayed(() -> WinTools.blockKeyEvents(false), 50);

            action("focus_show", 0);

            detailListFrame.setVisibility(View.GONE);
            mMainView.findViewById(R.id.buttonList).setVisibility(View.GONE);

            PayDialog dialog = new PayDialog(WinTools.getActivity());
            dialog.setContent(content);
            dialog.setShowContent(true);
            // On dismiss, it records the return to the card page, shows the lists again and
            // restores focus. A cancelled dialog only refocuses (the first main button or the
            // clicked detail item, per refocus). Otherwise it reloads metadata, rebuilds the
            // buttons and then starts playback.
            dialog.setOnDismissListener((d) -> {
                if (!metrics().equals(Metrics.getCurrentPage())) Metrics.back(metrics(), content.getId());

                detailListFrame.setVisibility(View.VISIBLE);
                mMainView.findViewById(R.id.buttonList).setVisibility(View.VISIBLE);

                focusRow();
                restoreFocus();


                if (dialog.isCancel()) {
                    mMainView.findViewById(R.id.buttonList).setVisibility(View.VISIBLE);
                    if (refocus) {
                        if (mMainView.findViewById(R.id.buttonList) != null)
                            mMainView.findViewById(R.id.buttonList).requestFocus();
                        if (buttonsList != null) {
                            try {
                                RecyclerView.ViewHolder viewHolder = buttonsList.getVerticalGridView().findViewHolderForAdapterPosition(0);
                                if (viewHolder != null) {
                                    viewHolder.itemView.requestFocus();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (moreViewHolder != null) {
                            moreViewHolder.view.requestFocus();
                        }
                    }
                } else {
                    updateMenuContent(() -> {
                        playMetaData(contentMetadata, content);
                    });
                }
                action("all_property_visible", 1);
                action("focus_show", 1);
            });
            dialog.show();

        }
    }

    /**
     * Returns the play button described by the metadata, or null when metadata is missing or the
     * content is not available; show() then omits play.
     */
    protected IconMenu playIconMenu(){
        if( contentMetadata != null ) {
            if (contentMetadata.isAvailable) {
                return contentMetadata.playButton();
            }
        }

        return null ;
    }

    protected void show() {
        show(true);
    }
    /**
     * Rebuilds the main buttons in a fixed order: play, seasons, trailer, similar, favourite, each
     * only when its condition holds. For example, an available film with a trailer, no similar
     * items and loaded metadata gets [play, trailer, favourite]. With no current activity, only
     * play can be added, because the other labels need its strings.
     */
    protected void show(boolean focus) {
        IconMenu play = playIconMenu()  ;

        iconMenus.clear();
        if( play != null ) iconMenus.add(play); 

        Activity title = WinTools.CurrentActivity();
        if (title != null) {
            if (content.hasEpisodes())
                iconMenus.add(new IconMenu(IconMenu.MenuType.seasons.index(), title.getString(R.string.icon_menu_seasons), R.drawable.menu_seasons));
            if (content.haveTrailers())
                iconMenus.add(new IconMenu(IconMenu.MenuType.trailer.index(), title.getString(R.string.icon_menu_title_trailer), R.drawable.menu_trailer_play));
            if (similar != null && similar.length > 0) {
                iconMenus.add(new IconMenu(IconMenu.MenuType.same.index(), title.getString(R.string.icon_menu_title_some), R.drawable.menu_some));
            }
            if (contentMetadata != null)
                iconMenus.add(new IconMenu(IconMenu.MenuType.fav.index(),
                        title.getString(contentMetadata.favorite == null ? R.string.icon_menu_title_fav : R.string.icon_menu_title_fav_remove),
                        contentMetadata.favorite == null ? R.drawable.menu_fav : R.drawable.menu_fav_remove));
        }

        ((DataObjectAdapter<IconMenu>) buttonsList.getAdapter()).setData(iconMenus.toArray(new IconMenu[0]));
        focusRow();

        // Focus and selection of the first button are requested now and again 100 ms later, so the
        // first button ends up selected even when the new adapter data was not yet laid out at the
        // first request.
        if (focus && buttonsList.getVerticalGridView() != null) {
            buttonsList.getVerticalGridView().requestFocus();
            buttonsList.setSelectedPosition(0);
            new Handler().postDelayed(() -> {
                buttonsList.getVerticalGridView().requestFocus();
                buttonsList.setSelectedPosition(0);
            }, 100);
        }
    }

    /**
     * Returns focus to the card. It does nothing while the similar overlay is visible, since that
     * overlay then keeps focus. Otherwise it reactivates the card, records a return to the card
     * page if another page is current, moves the focus frame and starts the retrying restore.
     */
    @Override
    public void restoreFocus() {
        Log.i(TAG, "restoreFocus  key: " + key);

        if (similarContainer != null && similarContainer.getVisibility() == View.VISIBLE) {
            Log.i(TAG, "restoreFocus  key: " + key);
            return;
        }
        active = true;
        if (!Metrics.getCurrentPage().equals(metrics()))
            Metrics.back(metrics(), content.getId());
        focusRow();
        restoreFocus(0);
    }
    /**
     * Puts focus back in the list matching the state, and retries through recursion while error is
     * 100 or less (up to 101 attempts). Above state 1, the detail list and its last clicked item
     * get focus. In state 1, the last playback object type decides: after a trailer, the trailer
     * button is selected; otherwise the first button is. requireView and view lookups may throw
     * while the view is gone, and those exceptions are caught.
     */
    protected void restoreFocus(int error) {
        try {
            Log.i(TAG, "restoreFocus: " + state + "  key: " + key);

            if (error > 100 ) return;

            if (state > 1 ) {
        if (moreList != null) {
           moreList.requireView().requestFocus();
           if (moreViewHolder != null) {
               moreViewHolder.view.requestFocus();
           }
        }
        return;
        }
            Log.i(TAG, "restoreFocus: " + PlaybackObjectType.getPlaybackObjectType());

            switch (PlaybackObjectType.getPlaybackObjectType()) {
                case pack_shot:
                default:
                    Log.i(TAG, "restoreFocus");
                    action("description_visible", 1);

                    if (buttonsList != null) {
                        new Handler().postDelayed(() -> {
                            if ( (buttonsList != null) && (buttonsList.getVerticalGridView() != null) ) {
                                buttonsList.setSelectedPosition(0);
                                if (currentItemViewHolder != null && currentItemViewHolder.view != null) {
                                    // If the stored button view refuses focus, the restore runs
                                    // again with the count raised.
                                    if (!currentItemViewHolder.view.requestFocus()) restoreFocus(error + 1);
                                }
                            }
                        }, 0);
                    }

                    break;
                case trailer:
                    Log.i(TAG, "restoreFocus");
                    if (buttonsList != null) {
                        final int position = ((DataObjectAdapter) buttonsList.getAdapter()).getPosition(IconMenu.MenuType.trailer.index());
                        new Handler().postDelayed(() -> {
                            try {
                                buttonsList.setSelectedPosition(position);

                                if (currentItemViewHolder != null) {
                                    if (!currentItemViewHolder.view.requestFocus()) restoreFocus(error + 1);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }, 0);
                    }
                    break;
            }
        } catch (IllegalStateException |  NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the shared focus frame for the current state through action broadcasts, and does
     * nothing while inactive. Every path ends by showing the frame 100 ms later. In state 1, the
     * offset follows the selected row: at position 2, top is (57 - 4) * 2 = 106 and bottom is 432
     * + 106 = 538, both then scaled. State 2 uses a fixed frame at left 78 and top 274. State 3
     * shows focus2 and a frame at top 25 with width 552 and height 146.
     */
    protected void focusRow() {
        if (!active) return;
        switch (state) {
            case 1:
                if (focus2 != null) {
                    focus2.setVisibility(View.GONE);
                }
                if (buttonsList != null) {
                    int top = (57 - 4) * buttonsList.getVerticalGridView().getSelectedPosition();
                    int bottom = 432 + (57 - 4) * buttonsList.getVerticalGridView().getSelectedPosition();
                    menuBorder.setTranslationY(GlobalVar.scaleVal(top));

                    FocusPosition position = new FocusPosition(
                            GlobalVar.scaleVal(78), GlobalVar.scaleVal(bottom), GlobalVar.scaleVal(403), GlobalVar.scaleVal(49));

                    action("focus_position_move", position.getId(), position);
                }
                action("description_visible", 1);
                action("logo_state", 1);
                break;
            case 2:
                focus2.setVisibility(View.GONE);
                action("focus_top", GlobalVar.scaleVal(274));
                action("focus_left", GlobalVar.scaleVal(78));
                action("focus_width", GlobalVar.scaleVal(403));
                action("focus_height", GlobalVar.scaleVal(50 - 1));

                FocusPosition position = new FocusPosition(
                        GlobalVar.scaleVal(78), GlobalVar.scaleVal(274), GlobalVar.scaleVal(403), GlobalVar.scaleVal(50 - 1));
                action("focus_position", position.getId(), position);
                action("logo_state", 0);
                break;
            case 3:
                focus2.setVisibility(View.VISIBLE);
                FocusPosition position1 = new FocusPosition(GlobalVar.scaleVal(644), GlobalVar.scaleVal(25), GlobalVar.scaleVal(500 + 52), GlobalVar.scaleVal(48 + 98));

                // The state-3 frame sits at 644 scaled units for the seasons menu and at 652 for
                // the others.
                if (currentMenu.getId() == IconMenu.MenuType.seasons.index()) {
                    position1.left = GlobalVar.scaleVal(644);
                } else {
                    position1.left = GlobalVar.scaleVal(652);
                }
                action("focus_position", position1.getId(), position1);
                action("description_visible_quick", 0);
                action("logo_state", 0);

                break;
        }

        new Handler().postDelayed(() -> action("focus_show", 1), 100);
    }


    /**
     * Asks the host to show its back control as soon as the card is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        action("show_back", 1);

    }

    /**
     * Where the card was opened from. It decides what coll_back does, and dispatchKeyEvent handles
     * no keys while it is none.
     */
    public static enum FromState {
        none, home, playback, deeplink, more, epg
    }

    public void setFromState(FromState from) {
        this.fromState = from;
    }

    protected FromState fromState = FromState.home;
    /**
     * False while playback, a trailer, the similar overlay or a hide is in progress; listeners,
     * onEvent's second switch and key handling all check it.
     */
    protected boolean active = true;

    public boolean getActive() {
        return active;
    }

    @Override
    public void setActive(boolean isActive) {
        setActive(isActive, 0);
    }

    /**
     * Sets whether the card takes input. While the similar overlay is visible but its fragment is
     * not yet created, it retries every 10 ms for up to 100 attempts. Activating with the overlay
     * present hands focus to the overlay without changing active. Otherwise it stores the flag
     * and, on activation, refreshes the content, focuses the detail grid, broadcasts select_object
     * and pre_select_object after 10 ms, hides the description 10 ms after that, and moves the
     * focus frame after 100 ms.
     */
    public void setActive(boolean isActive, int error) {
        action("hide_preview_content", 0);


        if (similarContainer.getVisibility() == View.VISIBLE ) {
            if (similarFragment == null) {
                if (error < 100) {
                    new Handler().postDelayed(() -> {
                        setActive(isActive, error + 1);
                    }, 10);
                }
            } else if (isActive) {
                action("logo_state", 0);
                Metrics.back(metrics(), content.getId());
                similarFragment.restoreFocus();
            }
        } else {

            if (isActive) Metrics.back(metrics(), content.getId());
            active = isActive;
            if (isActive) {
                updateContent();
                moreList.getVerticalGridView().requestFocus();
                new Handler().postDelayed(() -> {
                    action("select_object", content.getId(), content);
                    action("pre_select_object", content.getId(), content);
                    new Handler().postDelayed(() -> {
                        action("description_visible", 0);
                    }, 10);
                }, 10);

                new Handler().postDelayed(() -> {
                    focusRow();
                }, 100);
            }
        }

    }

    /**
     * Reloads metadata, rebuilds the main buttons without moving focus, then runs the given step.
     * On error, the step is never run.
     */
    protected void updateMenuContent(Runnable runnable){
        if (content == null) {
            return;
        }
        content.metadata(new Content.Metadata.Loader() {
            @Override
            public void onLoad(Content.Metadata metadata) {
                contentMetadata = metadata;
                show(false);
                runnable.run();
            }

            @Override
            public void onError(int i, Message message) {
            }
        });
    }

    /**
     * Restores focus first, then reloads metadata and renames the existing play button in place.
     * Only row 0 is refreshed, since show() always puts play first when present.
     */
    public void updateContent() {
        if (content == null) return;

        restoreFocus();

        content.metadata(new Content.Metadata.Loader() {
            @Override
            public void onLoad(Content.Metadata metadata) {
                contentMetadata = metadata;
                IconMenu newMenu = playIconMenu();

                if( newMenu != null && buttonsList != null) {
                    DataObjectAdapter<IconMenu> buttons = (DataObjectAdapter<IconMenu>) buttonsList.getAdapter();
                    DataObject play = (DataObject) buttons.get(buttons.getPosition(newMenu.getId()));
                    if (play instanceof IconMenu) {
                        ((IconMenu) play).name = newMenu.name;
                        buttons.notifyItemRangeChanged(0, 1);
                    }
                }
            }

            @Override
            public void onError(int i, Message message) {
            }
        });
    }

    /**
     * Opens the exit dialog for a card opened by deeplink; cancelling it returns focus to the
     * card. It does nothing without an activity or when allowHideCard is false.
     */
    protected void hideDeeplink() {

        if (WinTools.getActivity() == null || !allowHideCard) return;

        DeeplinkExitDialog dialog = new DeeplinkExitDialog(WinTools.getActivity());
        dialog.show();
        dialog.setOnCancelListener(dialog1 -> {
            restoreFocus();
        });
    }

    /**
     * The first switch runs even while inactive, so hide_similar can reactivate the card and
     * show_similar or show_episodes can open views. The second switch handles only events that
     * need an active card.
     */
    @Override
    protected void onEvent(String key, long param1, Intent param2) {
        super.onEvent(key, param1, param2);

        switch (key) {
            case "hide_similar":
                if (content != null) {
                    action("pre_select_object", content.getId(), content);
                }
                active = true;
                hideSimilar();
                break;
            case "show_similar":
                some();
                break;
            case "show_episodes":
                showEpisodes();
                break;
            case "hide_playback":
                action("stop_play", 0);
                break;
        }

        if (!active) return;

        switch (key) {
            case "full_screen":
                // Leaving full screen, signalled by param1 equal to 0, refreshes the metadata and
                // play button.
                if (param1 == 0) {
                    updateContent();
                }
                break;
            // Only showMore cards react: they hide when allowed, and otherwise just take focus
            // back.
            case "hide_content_system":
                if (showMore) {
                    if( allowHideCard)hide();
                    else restoreFocus();
                }
                break;
            case "coll_back":
                Log.i(TAG, "coll_back: " + fromState);

                // Handles the back request, unless the similar overlay is up. none fades the card
                // out. epg hides it and returns to the guide. playback fades out, hides controls,
                // resumes from a trailer or pack shot, and returns to playback. more fades out and
                // hides the more view. Any other origin hides the card when that is allowed.
                if (similarContainer.getVisibility() != View.VISIBLE) {
                    switch (fromState) {
                        case none:
                            mMainView.animate().alpha(0).setDuration(500).start();
                            break;
                        case epg:
                            hideSystem();
                            action("return_epg", 0);
                            break;
                        case deeplink:
                            hideDeeplink();
                            // The deeplink case returns early and keeps fromState, so each later
                            // back press opens the exit dialog again.
                            return;
                        case playback:
                            active = false;
                            mMainView.animate().alpha(0).setDuration(500).start();
                            action("hide_controls", 0);

                            // When the trailer or pack shot was playing, going back from the card
                            // starts the content itself before returning to playback.
                            if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.trailer || PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.pack_shot) {
                                playMetaData(contentMetadata, content );
                            }


                            action("return_playback", 0);
                            break;
                        case more:
                            active = false;
                            mMainView.animate().alpha(0).setDuration(500).start();
                            hideSystem();
                            action("hide_more", 0);
                            break;
                        default:
                            if( allowHideCard || !showMore) {
                                active = false;
                                hide();
                            }
                            break;
                    }
                    // After one back request is handled, fromState becomes none, so
                    // dispatchKeyEvent stops handling this card's keys.
                    fromState = FromState.none;
                }
                break;
        }
    }

    /**
     * Fades the card out, cancels any running load and hides errors shown on channel 2.
     */
    protected void hideSystem() {
        mMainView.animate().alpha(0).setDuration(500).start();

        if (commonLoader != null) commonLoader.cancel();
        GlobalVar.GlobalVars().hideError(2);
        mMainView.animate().alpha(0).setDuration(1000).start();
    }

    /**
     * Sends hide_content 500 ms after hideSystem starts the fade-out.
     */
    protected void hide() {
        hideSystem();

        new Handler().postDelayed(() -> action("hide_content", 0), 1000 / 2);
    }

    /**
     * Cancels pending requests so their callbacks do not touch the fragment after it is detached.
     */
    @Override
    public void onDetach() {
        if (loader != null) loader.cancel();
        if (commonLoader != null) commonLoader.cancel();
        super.onDetach();
    }

    /**
     * Moves the selection up by one in the list for the current state, and returns true when it
     * moved. At position 0 it returns false, leaving the key to the default handling. In state 3
     * it scrolls smoothly first and sets the selection 300 ms later.
     */
    protected boolean focusUP() {
        if (similarContainer == null || similarContainer.getVisibility() != View.VISIBLE) {
            switch (state) {
                case 1:
                    if (buttonsList != null && buttonsList.getVerticalGridView().getSelectedPosition() > 0) {
                        buttonsList.getVerticalGridView().setSelectedPosition(buttonsList.getVerticalGridView().getSelectedPosition() - 1);
                        return true;
                    }
                    break;
                case 2:
                    if (subButtonsList != null) {
                        Log.i(TAG, "CurrentSelectPosition: " + subButtonsList.getVerticalGridView().getSelectedPosition());
                        if (subButtonsList.getVerticalGridView().getSelectedPosition() > 0) {
                            subButtonsList.getVerticalGridView().setSelectedPosition(subButtonsList.getVerticalGridView().getSelectedPosition() - 1);
                            return true;
                        }
                    }
                    break;
                case 3:
                    if (moreList != null) {
                        Log.i(TAG, "CurrentSelectPosition: " + moreList.getVerticalGridView().getSelectedPosition());
                        if (moreList.getVerticalGridView().getSelectedPosition() > 0) {
                            final int position = moreList.getVerticalGridView().getSelectedPosition() - 1;
                            moreList.getVerticalGridView().smoothScrollToPosition(position);
                            new Handler().postDelayed(() -> {
                                moreList.getVerticalGridView().setSelectedPosition(position);
                            }, 300);
                            return true;
                        }
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * In state 1, only smooth-scrolls to position 1 when the second button is already selected,
     * and returns false so the default handling still moves the selection. In state 3, it returns
     * true on the last item so focus cannot leave the list. For example, 5 items at position 4
     * gives true, while a single-item list gives false because position 0 does not count.
     */
    protected boolean focusDown() {
        if (similarContainer == null || similarContainer.getVisibility() != View.VISIBLE) {
            switch (state) {
                case 1:
                    if (buttonsList != null && buttonsList.getVerticalGridView() != null && buttonsList.getVerticalGridView().getSelectedPosition() == 1) {
                        buttonsList.getVerticalGridView().smoothScrollToPosition(1);
                    }
                    break;
                case 3:
                    if (moreList != null) {
                        Log.i(TAG, "CurrentSelectPosition: " + moreList.getVerticalGridView().getSelectedPosition() + " count: " + moreList.getAdapter().size());
                        return moreList.getVerticalGridView().getSelectedPosition() > 0 &&
                                moreList.getVerticalGridView().getSelectedPosition() + 1 == moreList.getAdapter().size();
                    }
                    break;
            }
        }

        return false;
    }


    /**
     * Opens the episode list directly from the main buttons, skipping state 2. It records the
     * episodes page, fades in the detail panel, fades out the menu, and after 400 ms selects and
     * focuses the first episode.
     */
    protected void seasons() {
        state = 3;

        Metrics.page(metrics(), content.getId());

        action("focus_show", 0);
        action("description_visible", 0);

        detail.setAlpha(0);
        detail.animate().alpha(1).translationX(0).setDuration(300).start();

        menuContainer.animate().alpha(0).setDuration(300).start();

        new Handler().postDelayed(() -> {
            moreList.getVerticalGridView().setSelectedPosition(0);
            moreList.getVerticalGridView().requestFocus();
            focusRow();
        }, 400);
    }

    /**
     * Moves focus rightward and reports whether the key was used. In state 1, the similar button
     * opens the overlay and the seasons button opens the episode list if it has items; any other
     * button, or no button at all, still consumes the key. In state 2, a non-empty sub list moves
     * to state 3. State 3, or a visible overlay, returns false.
     */
    protected boolean focusRight() {
        if (!allowMore) return true;
        if (similarContainer == null || similarContainer.getVisibility() != View.VISIBLE) {
            action("logo_state", 0);

            Log.i(TAG, "state: " + state);
            switch (state) {
                case 1:
                    if (mainIconMenu != null) {

                        IconMenu.MenuType menuType = IconMenu.MenuType.getValue(mainIconMenu.getId());
                        Log.i(TAG, "menuType: " + menuType + "count: " + moreList.getAdapter().size());
                        switch (menuType) {
                                case same:
                                some();
                                break;
                                case seasons:
                                Metrics.event("click_seasons", content.getId());
                                if (moreList.getAdapter().size() > 0)
                                    seasons();
                                break;
                        }

                        return true;
                    }
                    return true;
                case 2:
                    if (subButtonsList.getAdapter().size() > 0) {
                        state = 3;
                        Metrics.back(metrics(), content.getId());
                        moreList.getVerticalGridView().requestFocus();
                        focusRow();
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * Moves focus leftward. It returns false in state 1 or while the overlay is visible, and true
     * otherwise. From state 2 it goes back to the main buttons, fading the menu in and sliding the
     * detail panel 160 scaled units away, then refocuses the buttons when the animation ends. From
     * state 3 it goes back to the sub list.
     */
    protected boolean focusLeft() {
        if (similarContainer != null && similarContainer.getVisibility() == View.VISIBLE) {
            return false;
        }

        switch (state) {
            case 1:
                return false;
            case 2:
                state = 1;
                Metrics.back(metrics(), content.getId());
                action("logo_state", 1);
                focusRow();
                action("focus_show", 0);
                action("description_visible", 1);
                menuContainer.animate().alpha(1).setDuration(300).start();
                detail.animate().alpha(0).translationX(GlobalVar.scaleVal(160)).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        buttonsList.getVerticalGridView().requestFocus();
                        focusRow();
                    }
                });
                break;
            case 3:
                subButtonsList.getVerticalGridView().requestFocus();
                state = 2;
                if ("seasons".equals(mainIconMenu.metrics())) Metrics.page(metrics(), content.getId());
                focusRow();
                break;
        }
        return true;
    }

    /**
     * Handles key-down events only. An inactive card forwards keys to the visible similar overlay.
     * An active card with a known origin maps back and D-pad keys to the focus moves. Anything
     * unhandled goes to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!active) {
                if (similarContainer != null && similarContainer.getVisibility() == View.VISIBLE && similarFragment != null) {
                    result = similarFragment.dispatchKeyEvent(event);
                }
            } else {
                Log.i(TAG, "keyCode: " + event.getKeyCode());
                if (fromState != FromState.none) {
                    Log.i(TAG, "keyCode: " + event.getKeyCode());

                    if (GlobalVar.isBack(event)) {
                        result = true;
                        if (similarContainer != null && similarContainer.getVisibility() == View.VISIBLE) {
                            result = true;
                            new Handler().postDelayed(() -> {
                                if (similarFragment != null) similarFragment.hide();
                            }, 10);
                            hideSimilar();
                        } else {
                            // Back from the sub list or the detail list forces state 2 and then
                            // calls focusLeft, so one press always returns to the main buttons.
                            if (state > 1) {
                                state = 2;
                                focusLeft();
                            } else if( allowHideCard || !showMore) {
                                if (active) {
                                    action("focus_show", 0);
                                    // Back on the main buttons hides the frame and sends coll_back
                                    // 200 ms later, with keys blocked meanwhile so repeated
                                    // presses are not handled twice.
                                    WinTools.blockKeyEvents(true);
                                    new Handler().postDelayed(() -> {
                                        action("coll_back", 0);
                                        WinTools.blockKeyEvents(false);
                                    }, 200);
                                }
                            }
                        }
                    }


                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            result = focusUP();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            result = focusDown();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            result = focusRight();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (similarContainer == null || similarContainer.getVisibility() != View.VISIBLE) {
                                // Left on the main buttons, where focusLeft returns false, is
                                // treated as a back request.
                                if (!focusLeft()) action("coll_back", 0);
                                result = true;
                            }
                            break;
                    }
                }
            }

        }
        // The base class sees every event this method did not consume.
        return result || super.dispatchKeyEvent(event);
    }


}
