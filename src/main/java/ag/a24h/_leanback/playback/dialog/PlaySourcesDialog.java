/*
 * Shows a full-screen list over the player with a row of contents or episodes and a row of
 * catch-up or source items for the item being played, and starts playback of whatever the user
 * picks. The dialog is driven mostly by named events arriving in onEvent, which fill the
 * PlaySourceFragment rows, move the focus highlight and call the play_* methods. show() loads
 * episodes according to the current playback object type and slides the list in. Each play path
 * uses the shared isStarting flag so only one start is in flight, and a successful start ends in
 * playDismiss. dismiss() then sends the actions that put the player's controls back into the right
 * state.
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.Message;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.contents.CatchUp;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.contents.Sources;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class PlaySourcesDialog extends EventDialog {
    private final static String TAG = PlaySourcesDialog.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: show() sets it and dismiss() clears it, and
     * dismiss() does nothing unless it is set, so a second dismiss during the slide-out is
     * ignored.
     */
    public static boolean isShow = false;

    /**
     * Selects which of the two highlight positions and sizes showFocus applies to focusView.
     */
    enum FocusElement {
        catchUps,
        content,

    }

    protected FrameLayout focusView;
    protected FrameLayout playListContainer;
    protected PlaySourceFragment playSourceFragment;
    protected LinearLayout downArrow;
    protected Content currentContent;
    protected ScheduleContent currentScheduleContent;
    protected boolean showControls = false;
    /**
     * When set, dismiss() closes at once without the slide-out animation; only playDismiss sets
     * it, and show() clears it again.
     */
    protected boolean quickDismiss = false;
    /**
     * Blocks a second playback start while one is pending; every play path clears it through a 500
     * ms delayed post, so further selections made within that window are dropped.
     */
    private boolean isStarting = false;

    public PlaySourcesDialog(@NonNull EventsHandler activity) {
        super(activity, R.style.MenuDialogTheme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_sources);
        playListContainer = findViewById(R.id.play_list_container);

        Window window = getWindow();
        if (window != null) {
            Log.i(TAG, "onCreate win");
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            WindowManager.LayoutParams attributes =
                    window.getAttributes();
            attributes.windowAnimations = R.style.ScheduleTheme;
        }

        focusView = findViewById(R.id.time_line_focus);

        downArrow = findViewById(R.id.down_arrow);
        Log.i(TAG, "PlaySourcesDialog");

        // The fragment lives in the hosting activity's fragment manager, reached through the
        // handler's own activity, not in the dialog's layout; dispatchKeyEvent and the event
        // handlers use it without a null check.
        playSourceFragment = (PlaySourceFragment) ((EventsActivity) getActivity().getActivity())
                .getSupportFragmentManager().findFragmentById(R.id.play_list_fragment);



    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        // Only key-down is examined; key-up and every other key go straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up on the first grid row closes the dialog through cancel(); on any other
                    // row the event falls through so the grid moves its selection.
                    if (playSourceFragment.getVerticalGridView().getSelectedPosition() == 0) {
                        isHandled = true;
                        cancel();
                        break;

                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // A hidden arrow means no catch-up row is offered, so Down is consumed to keep
                    // focus in place; otherwise the highlight moves to the catch-up row and the
                    // event still reaches the default dispatch.
                    if (downArrow.getVisibility() == View.GONE) {
                        isHandled = true;
                        break;
                    }else {
                        showFocus(FocusElement.catchUps);
                        playSourceFragment.focusCatch();
                        downArrow.setVisibility(View.GONE);
                    }

                    break;
            }
        }
        return isHandled || super.dispatchKeyEvent(event);
    }

    /**
     * Stores the content the dialog lists; show() needs it set beforehand, or the live and vod
     * paths do nothing useful.
     */
    public void setCurrentContent(final Content currentContent) {
        Log.i(TAG, "setCurrentContent:" + (currentContent == null
                ? "null"
                : currentContent.name));
        this.currentContent = currentContent;
    }

    public void setCurrentScheduleContent(final ScheduleContent currentContent) {
        Log.i(TAG, "setCurrentScheduleContent: " + (currentContent == null ||
                currentContent.content == null
                ? "none"
                : currentContent.content.name));
        this.currentScheduleContent = currentContent;
    }

    /**
     * Every event carries its payload as the serializable extra "obj", which is cast to the type
     * each case expects.
     */
    @Override
    protected void onEvent(String event, long l, Intent obj) {
        super.onEvent(event, l, obj);
        switch (event) {
            case "play_content_list":
                play_content((Content) obj.getSerializableExtra("obj"));
                break;
            case "show_content":
                currentContent = ((Content) obj.getSerializableExtra("obj"));
                // The content is stored before updateSchedule runs, so later play_library calls
                // use the same item.
                updateSchedule(currentContent);
                break;
            case "update_schedule":
                currentScheduleContent = ((ScheduleContent) obj.getSerializableExtra("obj"));
                // The fragment marks the new schedule item; the value is also the one
                // updateSchedule and play_library rely on.
                playSourceFragment.selectSchedule(currentScheduleContent);
                break;
            case "select_content_list":
                showFocus(FocusElement.content);
                Content c = (Content) obj
                        .getSerializableExtra("obj");
                // The catch-up row is cleared and the arrow hidden first, so a stale row never
                // shows while loadCatch fetches the new one; if the payload is null the row simply
                // stays empty.
                playSourceFragment.setContentCatch(null, 1);
                downArrow.setVisibility(View.GONE);
                if(c != null){
                    currentContent = c;
                    this.loadCatch(c);
                }
                break;
            case "select_content_catch_up":
                showFocus(FocusElement.catchUps);
                downArrow.setVisibility(View.GONE);
                break;
            case "play_catch_up_list":
                play_catch_up((CatchUp) obj
                        .getSerializableExtra("obj"));
                break;
            case "play_library_list":
                play_library((Library) obj
                        .getSerializableExtra("obj"));
                break;
        }
    }

    /**
     * Loads the sources of the given content asynchronously; only a non-empty list fills the
     * catch-up row and reveals the down arrow, so an empty result leaves both as onEvent cleared
     * them, and a failure is reported at level 4.
     */
    protected void loadCatch( Content c ){
        c.sources(new Sources.Loader() {
            @Override
            public void onLoad(Sources list) {
                if(!list.isEmpty()) {
                    playSourceFragment.setContentCatch(list, 1);
                    downArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 4);
            }
        });

    }

    /**
     * Moves and resizes the highlight frame in design units scaled by GlobalVar.scaleVal:
     * catch-ups gives a top margin of 423 and a 308 by 176 frame, content gives 420 and 318 by
     * 228.
     */
    protected void showFocus(FocusElement focusElement){
        Log.i(TAG, "showFocus: " + focusElement);

        if(focusView != null) {
            switch (focusElement) {
                case catchUps:
                    ((FrameLayout.LayoutParams) focusView.getLayoutParams())
                            .setMargins(0, GlobalVar.scaleVal(423), 0, 0);
                    focusView.getLayoutParams().height = GlobalVar.scaleVal(176);
                    focusView.getLayoutParams().width = GlobalVar.scaleVal(308);
                    break;

                case content:
                    ((FrameLayout.LayoutParams) focusView.getLayoutParams())
                            .setMargins(0, GlobalVar.scaleVal(420), 0, 0);
                    focusView.getLayoutParams().height = GlobalVar.scaleVal(228);
                    focusView.getLayoutParams().width = GlobalVar.scaleVal(318);
                    break;
            }
            // The layout params are changed in place, so the view is invalidated to redraw with
            // them.
            focusView.invalidate();
        }
    }

    /**
     * Records whether the player controls should be visible after the dialog closes; dismiss()
     * reads this flag to choose its final actions.
     */
    public void show(final boolean show){
        showControls = show;
        show();
    }

    @Override
    public void show() {
        // Set before super.show(), because the episode callbacks below may call dismiss(), which
        // returns early unless the flag is set.
        isShow = true;
        Metrics.pageIndex( "schedule_dialog");
        super.show();
        // super.show() runs onCreate on first use, so the views exist here; the arrow starts
        // hidden until a catch-up list is loaded.
        if(downArrow != null )
            downArrow.setVisibility(View.GONE);

        // live needs both the content and the fragment and closes otherwise; pack_shot and vod
        // list episodes from the parent content; any other type only plays the slide-in animation.
        switch (PlaybackObjectType.getPlaybackObjectType()) {
            case live:

                if (currentContent != null && playSourceFragment != null) {
                    playSourceFragment.selectSchedule(currentScheduleContent);
                    currentContent.loadEpisodes(new Content.LoaderEpisodesContents() {
                        @Override
                        public void onLoad(Content[] episodesList) {
                            // Nothing to offer: no episodes and no sources, so the dialog closes
                            // instead of showing empty rows.
                            if (episodesList.length == 0 && currentContent.sourcesIsEmpty()) {
                                dismiss();
                            } else
                                updateSchedule(currentContent);
                        }

                        @Override
                        public void onError(int code, Message message) {
                            dismiss();
                        }
                    });
                } else
                    dismiss();
                break;
            case pack_shot:
            case vod:
                if (currentContent != null) {
                    // Episodes are listed from the parent content when there is one
                    Content target = currentContent.getParent() == null ?
                            currentContent : currentContent.getParent();
                    target.loadEpisodes(new Content.LoaderEpisodesContents() {
                        @Override
                        public void onLoad(Content[] episodesList) {
                            // The episode list itself is not used here; updateContent reads the
                            // loaded data from the target content.
                            updateContent(target);
                        }

                        @Override
                        public void onError(int code, Message message) {
                            dismiss();
                        }
                    });

                }
                break;
        }
        // Reset on every show so that a later ordinary close animates, unless playDismiss sets it
        // again.
        quickDismiss = false;

        Log.i(TAG, "getPlaybackObjectType: " + PlaybackObjectType
                .getPlaybackObjectType().name());



        if (playListContainer != null) {
            // Starts 300 scaled units lower and slides up over 500 ms; alpha is driven to 1
            // because the quick close leaves it at 0.
            playListContainer.setTranslationY(GlobalVar.scaleVal(300));

            playListContainer.animate()
                    .translationY(0)
                    .alpha(1f)
                    .setDuration(500)
                    .start();
        }
    }

    /**
     * Works only once a schedule item is known: content with sub-contents fills the content row,
     * otherwise content with sources fills the catch-up row asynchronously; content with neither
     * leaves the rows untouched.
     */
    protected void updateSchedule(Content content) {
        if (content == null) {
            return;
        }

        Log.i(TAG, "updateSchedule: " + content.name);

        if (currentScheduleContent != null) {
            if (content.contents != null && content.contents.length > 0) {
                Log.i(TAG, "content.contents: " + content.contents.length);
                showFocus(FocusElement.content);
                playSourceFragment.setContent(content);
            } else if (!content.sourcesIsEmpty()) {
                Log.i(TAG, "content.sources: " + content.name );
                content.sources(new Sources.Loader() {
                    @Override
                    public void onLoad(Sources list) {
                        showFocus(FocusElement.catchUps);
                        downArrow.setVisibility(View.GONE);
                        // This one-argument call differs from loadCatch's two-argument form, and
                        // here the arrow stays hidden because focus already sits on the catch-up
                        // row.
                        playSourceFragment.setContentCatch(list);

                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, code);

                    }
                });

            }
        }

    }

    /**
     * Like updateSchedule but it does not need a schedule item and also treats episodes as
     * listable, so a series with only episodes still fills the content row.
     */
    protected void updateContent(Content content) {
        if (content == null) {
            return;
        }
        Log.i(TAG, "updateSchedule: " + content.name);

        if (( content.contents != null && content.contents.length > 0 )
                || ( content.episodes != null && content.episodes.length > 0 )
                ) {
            if( content.contents != null )
                Log.i(TAG, "content.contents: " + content.contents.length);
            showFocus(FocusElement.content);
            playSourceFragment.setContent(content);
        } else if (!content.sourcesIsEmpty()) {

            Log.i(TAG, "content.sources: " + content.name );
            content.sources(new Sources.Loader() {
                @Override
                public void onLoad(Sources list) {
                    showFocus(FocusElement.catchUps);
                    downArrow.setVisibility(View.GONE);
                    Log.i(TAG, "sources: " + list.isEmpty());
                    playSourceFragment.setContentCatch(list);

                }

                @Override
                public void onError(int code, Message message) {
                    GlobalVar.GlobalVars().error(message, code);

                }
            });

        }

    }

    /**
     * Runs after playback has started: it locks the time line, returns the grid to the first row
     * and clears both rows so the next show starts empty, then closes without animation.
     */
    protected void playDismiss() {
        quickDismiss = true;
        action("lock_time_line", 0);
        playSourceFragment.getVerticalGridView().setSelectedPosition(0);
        playSourceFragment.setContentCatch(null);
        playSourceFragment.setContent(null);

        dismiss();
    }

    @Override
    public void dismiss() {
        // Guards against a repeat call and against closing a dialog that is not on screen.
        if (!isShowing() || !isShow) {
            return;
        }
        isShow = false;

        action("dismiss_playlist", 0);
        if (playListContainer != null) {
            // Quick path: the container is left hidden and 300 units down, the same state show()
            // animates from; the controls are shown and then hidden after 50 ms or 100 ms, so both
            // branches end with them hidden and only the delay differs.
            if (quickDismiss) {
                playSourceFragment.restoreState();
                playListContainer.setAlpha(0);
                playListContainer.setTranslationY(GlobalVar.scaleVal(300));


                action("show_controls", 0);
                if (showControls)
                    new Handler().postDelayed(() -> action("hide_controls", 0), 50);
                else
                    new Handler().postDelayed(() -> action("hide_controls", 0), 100);

                super.dismiss();

            } else {
                // Animated path: the list slides down and fades over 500 ms, and the dialog is
                // closed only after that same 500 ms so the animation is visible.
                playListContainer
                        .animate()
                        .alpha(0)
                        .translationY(GlobalVar.scaleVal(300))
                        .setDuration(500)
                        .start();

                action("show_controls", 0);

                // Close once the slide-out animation has finished
                new Handler().postDelayed(() -> {
                    playSourceFragment.restoreState();

                    // This calls the base Dialog dismiss directly; isShow was already cleared
                    // above, so calling the override here would return early.
                    super.dismiss();

                    new Handler().postDelayed(() -> {
                        // After a further 100 ms the player is left with the seek bar and controls
                        // up when show(true) was used, and with everything hidden otherwise.
                        if (showControls) {
                            action("show_seek_bar_up", 0);
                            action("show_controls", 0);
                        } else {
                            action("hide_seek_bar", 0);
                            action("hide_buttons", 0);
                            action("hide_controls", 0);
                        }
                    }, 100);
                }, 500);
            }
        }

    }


    /**
     * Loads the content's metadata and, if it is available, starts playback at position 0; ok
     * closes the list, access opens the pay dialog when payment is enabled, and error reports the
     * empty_arhive message.
     */
    protected void play_content(final Content content) {
        if (isStarting) {
            return;
        }
        isStarting = true;
        if (content != null) {
            Log.i(TAG, "play_content:" + content.name + " contentType:" + content.content_type);
            content.metadata(new Content.Metadata.Loader() {
                @Override
                public void onLoad(Content.Metadata list) {
                    if (list.isAvailable) {
                        // Stores the content on the stream data so playback knows which item it
                        // plays.
                        if (list.streamUsing != null) {
                            list.streamUsing.content = content;
                        }
                        list.startPlayBack( 0, play -> {
                            switch (play) {
                                case ok:
                                    Log.i(TAG, "play_content");
                                    playDismiss();
                                    action("hide_controls", 0);
                                    break;
                                case access:
                                    if (PlaybackManagerFragment.payAvailable) {
                                        PayDialog dialog = new PayDialog(WinTools.getActivity());
                                        dialog.setContent(content);
                                        dialog.setShowContent(true);
                                        dialog.show();
                                        // On closing the pay dialog the player's properties and
                                        // focus are shown again, because the list dialog stays
                                        // open.
                                        dialog.setOnDismissListener(dialog1 -> {
                                            action("all_property_visible", 1);
                                            action("focus_show", 1);
                                        });
                                    }
                                    break;
                                case error:
                                    GlobalVar.GlobalVars()
                                            .error(new Message(new Message.Error(getContext()
                                                    .getResources()
                                                    .getString(R.string.empty_arhive))),
                                                    2);
                                    break;
                            }
                            // Released here only after the result arrives, so a second selection
                            // during the start is ignored.
                            new Handler().postDelayed(() -> isStarting = false, 500);
                        }, content,true);

                    } else
                        new Handler().postDelayed(() -> isStarting = false, 500);
                }

                @Override
                public void onError(int i, Message message) {
                    GlobalVar.GlobalVars()
                            .error(message,2);
                    new Handler().postDelayed(() -> isStarting = false, 500);
                }
            });
        } else
            new Handler().postDelayed(() -> isStarting = false, 500);
    }

    /**
     * A null catch-up returns before the flag is set, so nothing needs releasing; an unknown
     * channel id releases the flag without playing.
     */
    protected void play_catch_up(CatchUp catchUp) {
        if( catchUp == null )
            return;
        if (isStarting) {
            return;
        }
        isStarting = true;
        ChannelList channel = ChannelList.get(catchUp.channel_id);
        if(channel != null) {
            // Playback starts at the catch-up's start time, and the same time is used to find the
            // matching schedule item.
            long time = catchUp.start_at;
            channel.startPlayBack(time, true, catchUp.content, null, play -> {
                switch (play) {
                    case ok:
                        // The schedule lookup is asynchronous, so playDismiss below runs without
                        // waiting for the current schedule item to be set.
                        channel.currentSchedule(time, new ScheduleContent.LoaderOne() {
                            @Override
                            public void onLoad(ScheduleContent obj) {
                                ScheduleContent.setScheduleContentCurrent(obj);
                            }

                            @Override
                            public void onError(int code, Message message) {
                                GlobalVar.GlobalVars().error(message, 4);
                            }
                        });
                        playDismiss();
                        break;
                    case access:
                        if (PlaybackManagerFragment.payAvailable) {
                            PayDialog dialog = new PayDialog(WinTools.getActivity());
                            dialog.setChannelList(channel, time);
                            dialog.setShowContent(true);
                            dialog.show();
                            dialog.setOnDismissListener(dialog1 -> {
                                action("all_property_visible", 1);
                                action("focus_show", 1);
                            });
                        }
                        break;
                }
                new Handler().postDelayed(() -> isStarting = false, 500);
            });
        } else
                new Handler().postDelayed(() -> isStarting = false, 500);
    }

    /**
     * Chooses the content to play the library with: currentContent if set, otherwise the full
     * content fetched by the schedule item's id; when neither exists nothing happens and
     * isStarting is never touched.
     */
    protected void play_library(Library library) {
        if( currentContent == null ) {
            if (currentScheduleContent != null && currentScheduleContent.content != null) {
                Content.one( currentScheduleContent.content.getStringId(), new Content.LoaderOne() {
                    @Override
                    public void onLoad(Content obj) {
                        play_library( library, obj );
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, code);
                    }
                });
                return;
            }
        } else {
            play_library( library, currentContent );
            return;
        }
    }

    /**
     * Starts the library for the given content; access opens a pay dialog for that library, and
     * when that dialog closes without cancelling, the same library is started again through this
     * method.
     */
    protected void play_library(Library library, Content content) {
        if (isStarting) {
            return;
        }
        isStarting = true;
        if (library != null) {
            library.startPlayBack( content, true, play -> {
                switch (play) {
                    case ok:

                        playDismiss();
                        action("hide_controls", 0);
                        break;
                    case access:
                        PayDialog dialog = new PayDialog(WinTools.getActivity());
                        dialog.setContent(content);
                        dialog.setShowContent(true);
                        dialog.setLibrary(library);
                        dialog.setOnCancelListener(dialog1 -> {
                            action("all_property_visible", 1);
                            action("focus_show", 1);
                        });
                        dialog.setOnDismissListener(dialog1 -> {
                            // isCancel comes from PayDialog and separates a cancelled payment,
                            // which restores the player's properties and focus, from a finished
                            // one, which retries playback.
                            if(dialog.isCancel()){
                                action("all_property_visible", 1);
                                action("focus_show", 1);
                            } else
                                play_library( library, content );
                        });

                        dialog.show();
                        break;
                }
                // As in the other paths, the flag is released 500 ms after any result.
                new Handler().postDelayed(() -> isStarting = false, 500);
            });
        } else
            new Handler().postDelayed(() -> isStarting = false, 500);
    }


}
