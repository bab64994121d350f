/*
 * Lets the viewer add or remove the current channel and program from favorites through two panels
 * of the settings dialog. values1 feeds the add panel and values2 the remove panel; item id 1 is
 * the channel and id 2 the program. init sorts the channel by its isFav state (live only) and asks
 * the server whether the program is a favorite. updateList then pushes both lists, focuses a panel
 * and moves the panels into place. select1 adds and select2 deletes; each success, and some
 * failures, ends in updateFav, which clears both lists and rebuilds them through loadFav.
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.contents.ScheduleContentContent;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.property.Favorite;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.a24h.common.EventsHandler;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.AndroidTVWrapper;
import ag.counters.Metrics;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class FavoriteDialog extends SettingsDialog {

    private static final String TAG = "FavoriteDialog";

    /**
     * Add panel items. The list is filled in place and cleared only by updateFav, so each rebuild
     * must clear it before loadFav appends.
     */
    protected final ArrayList<Name> values1 = new ArrayList<>();
    /**
     * Remove panel items, with the same ids and rules as values1.
     */
    protected final ArrayList<Name> values2 = new ArrayList<>();
    /**
     * Program favorite record from the latest lookup, or null when the program is not a favorite.
     */
    protected Favorite favorite;
    protected String program = "";
    protected String channel = "";
    /**
     * False for live playback with no program; updateList then jumps the panels into place instead
     * of animating them.
     */
    protected boolean swipePanels = true;

    /**
     * The program the program actions use. For live it is a new Content built from the schedule
     * item's content id; for VOD types it is the current content or its parent. It stays null when
     * there is none, which disables the program branches.
     */
    protected Content content;

    public FavoriteDialog(EventsHandler handler) {
        super(handler);
    }

    protected void init() {
        // The loader is shown at once, and each branch below hides it, either directly or after
        // the favorite lookup returns.
        GlobalVar.GlobalVars().action("show_main_loader", 0);

        // Both panels start transparent; updateList fades in the ones that have items.
        settings1.setAlpha(0);
        settings2.setAlpha(0);

        title1.setText(R.string.player_add_favorite_title);
        title2.setText(R.string.player_remove_favorite_title);

        ((FrameLayout.LayoutParams) content1.getLayoutParams()).setMargins(0, GlobalVar.scaleVal(144), 0, 0);
        ((FrameLayout.LayoutParams) content2.getLayoutParams()).setMargins(0, GlobalVar.scaleVal(144), 0, 0);

        ico1.setVisibility(View.VISIBLE);
        ico2.setVisibility(View.VISIBLE);

        channel = WinTools.getString(R.string.player_fav_channel);
        program = WinTools.getString(R.string.player_fav_program);

        // Only the live branch offers the channel item; VOD, trailer and pack shot offer the
        // program alone.
        switch (PlaybackObjectType.getPlaybackObjectType()) {
            case live:
                if (ChannelList.getCurrent().isFav())
                    values2.add(new Name(1, channel));
                else
                    values1.add(new Name(1, channel));

                if (ScheduleContent.getScheduleContentCurrent() != null &&
                        ScheduleContent.getScheduleContentCurrent().content != null) {

                    // The dialog keeps its own Content with the schedule item's content id for
                    // metrics and the add call, while the lookup runs on the schedule item's
                    // content itself.
                    content = new Content(ScheduleContent.getScheduleContentCurrent().content.getId());
                    loadFav(ScheduleContent.getScheduleContentCurrent().content);

                } else {
                    swipePanels = false;
                    // Below KITKAT the lists are never pushed, though the loader is still hidden.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        updateList();
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }


                break;
            case trailer:
            case pack_shot:
            case vod:
                if (Content.getCurrent() != null) {
                    content = Content.getCurrent();
                    // When the content has a parent, the favorite is read and changed on the
                    // parent instead.
                    if (content.getParent() != null)
                        content = content.getParent();
                    loadFav(content);
                } else {
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }
                break;
        }

    }

    protected void loadFavChannel() {
        // Reloads the user channel list and rebuilds the lists whether or not the reload succeeds;
        // on error the message is shown first.
        UsersChannel.load(true, new UsersChannel.Loader() {
            @Override
            public void onLoad(UsersChannel[] items) {
                super.onLoad(items);
                updateFav();
            }  @Override
            public void onError(int error, Message message) {
                super.onError(error, message);
                GlobalVar.GlobalVars().error(message, 2);
                updateFav();
            }
        });
    }

    /**
     * A null favorite puts the program in the add list, otherwise in the remove list. The favorite
     * is kept for its id, which deletion needs. On error the message is shown and the lists are
     * pushed as they are.
     */
    protected void loadFav(ScheduleContentContent content) {
        content.isFavorite(new Favorite.LoaderOne() {
            @Override
            public void onLoad(Favorite item) {
                favorite = item;

                if (item == null)
                    values1.add(new Name(2, program));
                else values2.add(new Name(2, program));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    updateList();
                GlobalVar.GlobalVars().action("hide_main_loader", 0);
            }

            @Override
            public void onError(int error, Message message) {
                GlobalVar.GlobalVars().error(message, 2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    updateList();
                GlobalVar.GlobalVars().action("hide_main_loader", 0);
            }
        });
    }

    protected void focus1() {
        super.focus1();
        // Focus metrics are sent only while the metrics page is "favorite", and the item id picks
        // the event: 1 for the channel, 2 for the program.
        if (dataObject1 == null) return;
        if (!"favorite".equals(ag.counters.Metrics.getCurrentPage())) return;
        int value = (int) dataObject1.getId();
        switch (value) {
            case 1:
                if (ChannelList.getCurrent() != null)
                    Metrics.event("focus_add_channel", ChannelList.getCurrent().getId());
                break;
            case 2:
                if (content != null)
                    Metrics.event("focus_add_program", content.getId());
                break;
        }
    }

    protected void focus2() {
        super.focus2();
        // Same rules as focus1, sending the delete events instead.
        if (dataObject2 == null) return;
        if (!"favorite".equals(ag.counters.Metrics.getCurrentPage())) return;
        int value = (int) dataObject2.getId();
        switch (value) {
            case 1:
                Metrics.event("focus_del_channel", ChannelList.getCurrent().getId());
                break;
            case 2:
                if (content != null)
                    Metrics.event("focus_del_program", content.getId());
                break;
        }
    }

    protected void updateList() {

        ((DataObjectAdapter) valueList1.getAdapter()).setData(values1.toArray(new Name[]{}));
        ((DataObjectAdapter) valueList2.getAdapter()).setData(values2.toArray(new Name[]{}));

        // Focus goes to the first row of the add panel when it has items, otherwise to the first
        // row of the remove panel.
        if (values1.size() != 0) {
            valueList1.getVerticalGridView().requestFocus();
            valueList1.setSelectedPosition(0);
        } else {
            valueList2.getVerticalGridView().requestFocus();
            valueList2.setSelectedPosition(0);
        }

        // With both lists filled, each panel fades in at translation 0. With only the add list
        // filled, settings1 fades in shifted right by scaleVal(232) while settings2 fades out
        // shifted left. The remove-only case mirrors this.
        if (swipePanels) {
            if (values1.size() > 0 && values2.size() > 0) {
                settings2.animate().setDuration(500).alpha(1).translationX(0).start();
                settings1.animate().setDuration(500).alpha(1).translationX(0).start();
            } else {
                if (values1.size() == 0) {
                    settings2.animate().setDuration(500).alpha(1).translationX(-GlobalVar.scaleVal(232)).start();
                    settings1.animate().setDuration(500).alpha(0).translationX(GlobalVar.scaleVal(232)).start();
                }

                if (values2.size() == 0) {
                    settings1.animate().setDuration(500).alpha(1).translationX(GlobalVar.scaleVal(232)).start();
                    settings2.animate().setDuration(500).alpha(0).translationX(-GlobalVar.scaleVal(232)).start();
                }
            }

        } else {
            // Without swiping, the same layouts are set with duration 0 so they apply at once. The
            // visible panel is offset by 260 (remove) or 290 (add) instead of 232.
            if (values1.size() == 0) {
                settings2.animate().setDuration(0).alpha(1).translationX(-GlobalVar.scaleVal(260)).start();
                settings1.animate().setDuration(0).alpha(0).translationX(GlobalVar.scaleVal(232)).start();
            }

            if (values2.size() == 0) {
                settings1.animate().setDuration(0).alpha(1).translationX(GlobalVar.scaleVal(290)).start();
                settings2.animate().setDuration(0).alpha(0).translationX(-GlobalVar.scaleVal(232)).start();
            }
        }


        select();
        GlobalVar.GlobalVars().action("hide_main_loader", 0);
    }

    /**
     * Adds the chosen item to favorites: id 1 adds the current channel, id 2 adds the program held
     * in content.
     */
    protected void select1(final Name item) {
        if (item == null) return;
        super.select1(item);

        int value = (int) item.getId();

        switch (value) {
            case 1:
                if (ChannelList.getCurrent() != null) {
                    Metrics.event("click_add_channel", ChannelList.getCurrent().getId());

                    Log.i(TAG, "seek");
                    Users.favorites(ChannelList.getCurrent(), new Channel.LoaderOne() {
                        @Override
                        public void onLoad(final Channel item) {
                            // After the channel add succeeds, the user channel list is reloaded
                            // 500 ms later, and only then are the lists rebuilt. If that reload
                            // fails, the lists stay as they were.
                            new android.os.Handler().postDelayed(() -> UsersChannel.load(true, new UsersChannel.Loader() {
                                @Override
                                public void onLoad(UsersChannel[] items) {
                                    updateFav();
                                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                }

                                @Override
                                public void onError(int error, Message message) {
                                    GlobalVar.GlobalVars().error(message, 2);
                                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                                }
                            }), 500);
                        }

                        @Override
                        public void onError(int error, Message message) {
                            GlobalVar.GlobalVars().error(message, 2);
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                        }
                    });
                }
                break;
            case 2:
                if (content != null) {
                    GlobalVar.GlobalVars().action("show_main_loader", 0);
                    Metrics.event("click_add_content", content.getId());
                    // The program add rebuilds the lists only on success; on failure the message
                    // is shown and the lists are left unchanged.
                    Users.favorites(content, new Content.LoaderOne() {
                        @Override
                        public void onLoad(Content item) {
                            updateFav();
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                        }

                        @Override
                        public void onError(int error, Message message) {
                            GlobalVar.GlobalVars().error(message, 2);
                            GlobalVar.GlobalVars().action("hide_main_loader", 0);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Removes the chosen item: the channel by the id of its favorite record, the program by the id
     * kept in favorite.
     */
    protected void select2(final Name item) {
        if (item == null) return;
        super.select2(item);

        int value = (int) item.getId();

        switch (value) {
            case 1:
                if (ChannelList.getCurrent() != null) {
                    Metrics.event("click_del_channel", ChannelList.getCurrent().getId());
                    GlobalVar.GlobalVars().action("show_main_loader", 0);
                    if (ChannelList.getCurrent().getFavorite() != null)
                        Users.favoritesDelete(ChannelList.getCurrent().getFavorite().id, new UsersChannel.LoaderOne() {
                            @Override
                            public void onLoad(UsersChannel item) {
                                super.onLoad(item);
                                loadFavChannel();

                            }

                            @Override
                            public void onError(int error, Message message) {
                                GlobalVar.GlobalVars().error(message, 2);
                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                            }
                        });
                }
                break;
            case 2:
                if (content != null) {
                    Metrics.event("click_del_content", content.getId());
                    // Without a stored favorite record there is nothing to delete, so the lists
                    // are just rebuilt from fresh lookups.
                    if (favorite != null) {
                        GlobalVar.GlobalVars().action("show_main_loader", 0);
                        Users.favoritesDelete(favorite.id, new Content.LoaderOne() {
                            @Override
                            public void onLoad(Content item) {
                                updateFav();
                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                            }

                            @Override
                            public void onError(int error, Message message) {
                                // A failed delete also rebuilds the lists, so they show the server
                                // state after the attempt.
                                updateFav();
                                GlobalVar.GlobalVars().error(message, 2);
                                GlobalVar.GlobalVars().action("hide_main_loader", 0);
                            }
                        });
                    } else updateFav();
                }

                break;
        }
    }

    /**
     * Reloads the program favorite state for the current object (for a serial's episode, the series
     * the dialog switched to) and then fills the lists through the loadFav overload.
     */
    protected void loadFav() {
        // Unlike init, this does not choose content again, so the VOD case reuses the content
        // picked in init.
        switch (PlaybackObjectType.getPlaybackObjectType()) {
            case live:
                if (ScheduleContent.getScheduleContentCurrent() != null &&
                        ScheduleContent.getScheduleContentCurrent().content != null) {

                    loadFav(ScheduleContent.getScheduleContentCurrent().content);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        updateList();
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }


                break;
            case trailer:
            case pack_shot:
            case vod:
                if (content != null) {
                    loadFav(content);
                } else {
                    GlobalVar.GlobalVars().action("hide_main_loader", 0);
                }
                break;
        }

    }

    /**
     * Both lists must be cleared first, because loadFav's callback appends the program item;
     * without the clear, a rebuild would list items twice.
     */
    protected void updateFav() {
        GlobalVar.GlobalVars().action("show_main_loader", 0);
        values1.clear();
        values2.clear();

        // Only live playback re-adds the channel item, sorted by its current isFav state, and then
        // calls AndroidTVWrapper.AndroidTVFavoritesChannels with two nulls.
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
            if (ChannelList.getCurrent() != null) {
                if (ChannelList.getCurrent().isFav())
                    values2.add(new Name(1, channel));
                else
                    values1.add(new Name(1, channel));

                AndroidTVWrapper.AndroidTVFavoritesChannels(null, null);
            }
            // Without a program, the lists are pushed with the channel item alone.
            if (ScheduleContent.getScheduleContentCurrent() != null &&
                    ScheduleContent.getScheduleContentCurrent().content != null) {

                loadFav();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    updateList();
                GlobalVar.GlobalVars().action("hide_main_loader", 0);
            }


        } else
            loadFav();


    }
}
