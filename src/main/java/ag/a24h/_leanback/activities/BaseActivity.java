/*
 * Runs the leanback home screen: a static StackManager holds the page fragments, and the activity
 * owns the focus highlight frame, the menu/back switch and the library logo, all driven by string
 * commands that arrive in call(). Key presses go through dispatchKeyEvent, which offers them up
 * the focused view's ancestor chain to Common views and fragments, and only if nobody consumes
 * them does it fall back to its own Back and left-arrow handling. Opening an item goes through
 * startObject, which branches by type to content pages, promotions, channel categories or history
 * resume, and shows PayDialog when access is missing. ScreenState's full-screen flag decides in
 * many places whether input and focus go to playback or to the home layer.
 */
package ag.a24h._leanback.activities;

import ag.a24h.Login2Activity;
import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.ContentFragment;
import ag.a24h._leanback.activities.fragments.MainV3Fragment;
import ag.a24h._leanback.activities.fragments.RowFragment;
import ag.a24h._leanback.activities.fragments.SearchFragment;
import ag.a24h._leanback.activities.fragments.my.MyEmptyFragment;
import ag.a24h._leanback.activities.home.StackItem;
import ag.a24h._leanback.activities.home.StackManager;
import ag.a24h._leanback.common.CommonV3Activity;
import ag.a24h._leanback.dialog.BaseMainDialog;
import ag.a24h._leanback.dialog.OfferDialog;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.dialog.ProfilesDialog;
import ag.a24h._leanback.playback.TimeoutControl;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.system.ScreenServer;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSets;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.billing.PurchaseOffer;
import ag.a24h.api.models.History;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Promotion;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.FocusPosition;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.Common;
import ag.a24h.common.EventsHandler;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.tools.DataMain;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.MiBoxWrapper;
import ag.common.wrapper.NotificationWrapper;
import ag.counters.Metrics;
import ag.system.MemoryChecker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

/**
 * Base of the home activity. The stack, menu dialog and focus frame are set up in onCreate, so
 * every other method assumes onCreate has already run.
 */
public class BaseActivity extends CommonV3Activity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Static, so getStackManager() and other classes can reach it. Each onCreate replaces it, so
     * it always belongs to the most recently created instance.
     */
    protected static StackManager stackManager;
    protected FrameLayout home;

    /**
     * Time of the latest key-down that no child consumed. dispatchKeyEvent shifts the old value
     * into nPrevClick first, and passLeft compares the two values.
     */
    private long nLastClick = 0;
    /**
     * Time of the unconsumed key-down before nLastClick. passLeft sets it to 0 after blocking a
     * fast repeat, which makes the next gap look large.
     */
    private long nPrevClick = 0;
    /**
     * Highlight frame drawn around the selected card. The focus_* commands size it 8 scaled units
     * larger than the item and offset it 4 units left and 10 units up.
     */
    protected FrameLayout focus;
    protected View MenuFragment;
    protected View Back;
    protected ImageView logo;
    /**
     * Last param of the show_back command. When it is non-zero, Back sends coll_back and left no
     * longer opens the menu. showBack(false) resets it to 0.
     */
    protected long back = 0;
    /**
     * Static switch, changed by setSelectLeft or the select_left command. While it is true, an
     * unconsumed DPAD_LEFT on the top-level home screen opens the menu.
     */
    protected static boolean selectLeft = true;
    /**
     * Stops play() from starting a second metadata request while one is running. onError clears it
     * at once, and onLoad clears it 500 ms later.
     */
    private boolean blockPay=false;

    public static StackManager getStackManager() {
        return stackManager;
    }

    /**
     * Passes the low-memory signal on to MemoryChecker after the platform handling.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MemoryChecker.freeMemory();
    }

    /**
     * Messages are never allowed over full-screen playback, whatever the parent class decides.
     */
    @Override
    public boolean getMessageAllowShow() {
        boolean r = super.getMessageAllowShow();
        if (ScreenState.isFullScreen()) r = false;
        Log.i(TAG, "getMessageAllowShow:" + r );
        return r;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lays out the home screen and creates the stack manager. createMenu at the end needs
        // stackManager, so the order matters.
        super.onCreate(savedInstanceState);

        Metrics.pageIndex("home");

        // Clears the parent's message block so messages can show on the home screen.
        messageNotAllow = false;
        setContentView(R.layout.activity_base);

        home = findViewById(R.id.home);
        // A fresh manager for this activity. The static field now points here, even if an older
        // instance still exists.
        stackManager = new StackManager(this);
        focus = findViewById(R.id.focus);

        // Clears a static flag on Login2Activity as soon as the home screen is built.
        Login2Activity.bFirstStart = false;

        MenuFragment = findViewById(R.id.MenuFragment);
        Back = findViewById(R.id.back);

        logo = findViewById(R.id.logo);

        //открываем меню и сразу закрываем
        createMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Notification timing is reset once creation has finished.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        NotificationWrapper.clearNotificationTime();
    }

    /**
     * Static setter used from outside the activity. It has the same effect as the select_left
     * command.
     */
    public static void setSelectLeft(boolean selectLeft) {
        BaseActivity.selectLeft = selectLeft;
        Log.i(TAG, "setSelectLeft: " + selectLeft);

    }

    /**
     * Routes a key to a fragment. Outside full screen, if the top stack fragment is a
     * Base24hFragment, its answer is returned as is, even false, and the view argument is ignored.
     * Otherwise the method looks for an attached Common fragment whose main view is the given
     * view. It returns false when neither applies.
     */
    protected boolean dispatchFragment(KeyEvent event, View view) {
        Log.i(TAG, "dispatchFragment keyCode: " + event.getKeyCode());
        if (!ScreenState.isFullScreen()) {
            // dispatchChildren calls this for every non-Common ancestor, so in this branch the
            // same top fragment can get the same event once per ancestor until it returns true.
            Fragment fragment = stackManager.getCurrentFragment();
            if (fragment != null && fragment instanceof Base24hFragment) {
                if (fragment instanceof ContentFragment) {
                    Log.i(TAG,"dispatchFragment fix ContentFragment");
                    ContentFragment contentFragment = (ContentFragment) fragment;
                    // An inactive ContentFragment has its focus restored before it gets the key,
                    // so the key acts on a focused child.
                    if (!contentFragment.getActive())
                        contentFragment.restoreFocus();
                }
                return ((Base24hFragment) fragment).dispatchKeyEvent(event);
            }
        }

        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof Common) {
                Common fr = (Common) f;
                if (view == fr.getMainView()) {
                    Log.i(TAG, "dispatchFragment:" + f.getClass());
                    return fr.dispatchKeyEvent(event);
                }
            }
        }
        return false;
    }

    /**
     * Walks from the focused view up to the root and gives the event to each Common view whose
     * ancestors are all visible. Any other view is tried through dispatchFragment. The walk stops
     * at the first true result. It returns false when nothing has focus or nothing consumes the
     * key.
     */
    protected boolean dispatchChildren(KeyEvent event) {
        View v = getCurrentFocus();
        if (v != null) {
            View vv = v;

            do {
                //если нашли слушателя то проверяем блокировку
                if (vv instanceof Common ) {
                    // A Common view inside a GONE container is skipped, so hidden panels do not
                    // react to keys.
                    boolean show = true;
                    View parent = vv;
                    while (true) {
                        parent = (View) parent.getParent();
                        if (parent == null) break;

                        if (parent.getVisibility() == View.GONE) {
                            show = false;
                            break;
                        }

                        // The top View's parent is the view root, not a View. Stopping here keeps
                        // the next (View) cast from failing.
                        if (!(parent.getParent() instanceof View)) break;

                    }

                    if (show) {
                        boolean ret = vv.dispatchKeyEvent(event);
                        if (ret) return ret;
                    }
                } else {
                    if (dispatchFragment(event, vv)) return true;
                }

                // The same root check for the outer walk: the loop ends once the parent is no
                // longer a View.
                if ((vv.getParent() instanceof View))
                    vv = (View) vv.getParent();
                else
                    break;

            } while (vv != null);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRet = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key-down resets the playback timeout, even one that is then swallowed.
            TimeoutControl.clearTimeout();

            //если в блоке ожидания
            if (getIsBlocked()) {
                // While a promotion row or rowset is loading, setIsBlocked(true) is in force and
                // every key-down is swallowed here.
                return true;
            }

            bRet = dispatchChildren(event);

            Log.i(TAG, "keyCode:" + event.getKeyCode() + " dispatchChildren:" + bRet + " focus: " + getCurrentFocus());

            //если был показан фуллскрин
            if (!ScreenState.isFullScreen()) {
                // After a key outside full screen, focus left on the playback view means playback
                // should be hidden so the home layer can take focus again.
                if ((getCurrentFocus() != null && getCurrentFocus().getId() == R.id.playback))
                    action("hide_playback", 0);
            }


            // Timestamps are recorded only for keys no child consumed. passLeft uses them to
            // measure the gap between two presses.
            if (!bRet) {
                nPrevClick = nLastClick;
                nLastClick = System.currentTimeMillis();

                // Back: in full screen it returns focus to playback; on the top level (back == 0)
                // it opens the menu; on a pushed page it sends coll_back.
                if (GlobalVar.isBack(event)) {
                    if (ScreenState.isFullScreen())
                        action("focus_playback", 0);
                    else if (back == 0)
                        action("showMenu", 0);
                    else
                        action("coll_back", 0);

                    bRet = true;
                }

                if (selectLeft && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.i(TAG, "selectLeft:" + selectLeft);
                    // Left opens the menu only on the top level outside full screen. On deeper
                    // pages a left press that nobody consumed is passed to the parent.
                    if (back == 0 && !ScreenState.isFullScreen()) {
                        action("showMenu", 0);
                        bRet = true;
                    }
                }
            }
        }

        if (bRet || super.dispatchKeyEvent(event))
            return true;

        return false;
    }

    /**
     * Shows either the back button or the menu strip. Hiding the back button also resets back to 0
     * and raises the menu above its siblings so it draws on top.
     */
    protected void showBack(boolean show) {
        Log.i(TAG, "showBack: " + show);
        if (show) {
            MenuFragment.setVisibility(View.GONE);
            Back.setVisibility(View.VISIBLE);
        } else {
            back = 0;
            Back.setVisibility(View.GONE);
            MenuFragment.setVisibility(View.VISIBLE);
            MenuFragment.bringToFront();
        }
    }

    /**
     * Plays a Content item directly, or resolves a Promotion first. The two instanceof checks are
     * independent, and any other type does nothing.
     */
    protected void play(DataObject obj) {
        if (obj instanceof Content) {
            if (blockPay) return;
            blockPay = true;

            Content content = (Content) obj;
            // Metadata says whether the item is purchased and holds the watch history. Playback
            // starts only after it arrives.
            Content.Metadata.load(content.getStringId(), content.library_id, new Content.Metadata.Loader() {
                @Override
                public void onLoad(Content.Metadata meta) {
                    // Start position: the item's own resume value, or else the history position.
                    // Example: resume 0 and history.seconds 120 give a start at 120.
                    long start = content.resume;

                    if (start == 0 && meta.history != null)
                        start = meta.history.seconds;

                    if (meta.isPurchased) {
                        meta.startPlayBack(start, result -> {
                            switch (result) {
                                case ok:
                                    action("start_playback_content", content.getId(), content);
                                    break;
                                case error:
                                    GlobalVar.GlobalVars().error(new Message(new Message.Error(WinTools.getString(R.string.not_found_content))), 4);
                                    break;
                            }
                        }, content, true);
                    } else {
                        // Unpurchased content opens the pay dialog. Closing it shows the focus
                        // frame again.
                        PayDialog dialog = new PayDialog(BaseActivity.this);
                        dialog.setContent(content);
                        dialog.setShowContent(true);
                        dialog.show();
                        dialog.setOnDismissListener(dialogInterface -> action("focus_show", 1));
                    }

                    // The guard is lifted 500 ms after the load. A second press within that time
                    // is still ignored.
                    new Handler().postDelayed(() -> blockPay = false, 500);
                }

                @Override
                public void onError(int code, Message info) {
                    GlobalVar.GlobalVars().error(info, 4);
                    blockPay = false;
                }
            });
        }

        if (obj instanceof Promotion) {
            Promotion promotionItem = (Promotion) obj;
            Log.i(TAG, "start: " + promotionItem.destination.type);
            // A content destination is loaded and passed back into play(), where it takes the
            // Content branch. A channel destination does nothing. A null type does nothing. Any
            // other type runs the destination itself.
            if (promotionItem.destination.type != null) switch (promotionItem.destination.type) {
                case "content":
                    Content.one(promotionItem.destination.getStringId(), new Content.LoaderOne() {
                        @Override
                        public void onLoad(Content item) {
                            play(item);
                        }

                        @Override
                        public void onError(int code, Message info) {
                            GlobalVar.GlobalVars().error(info, 4);
                        }
                    });
                    break;
                case "channel":
                    break;
                default:
                    promotionItem.destination.run(null);
            }
        }
    }

    /**
     * Shows the library logo for a RowSets item that has a library_id. The library's logo
     * overrides the rowset's own logo, and only a known library updates the view. Any other item,
     * including null, removes the image but leaves the view's visibility as it was.
     */
    protected void showLogo(DataObject item) {
        if (item instanceof RowSets && ((RowSets) item).library_id != 0) {
            Library library = Library.getLibrary(((RowSets) item).library_id);
            String url = "";

            if (((RowSets) item).logo != null) {
                url = ((RowSets) item).logo.getValue();
            }

            if (library != null) {
                if (library.logo != null) {
                    url = library.logo.getValue();
                }

                // An empty URL, meaning neither logo was set, hides the view instead of loading.
                if (!url.isEmpty()) {
                    Log.i(TAG, "showLogo: " + url);
                    if (library.logo != null) {
                        // The size comes from the library logo's TV dimensions, converted with
                        // scaleVal. A rowset-only logo keeps the current layout size.
                        ViewGroup.LayoutParams l = logo.getLayoutParams();
                        l.width = GlobalVar.scaleVal(library.logo.tvWidthPT);
                        l.height = GlobalVar.scaleVal(library.logo.tvHeightPT);
                        logo.setLayoutParams(l);
                    }

                    Picasso.get().load(url)
                            .noFade()
                            .priority(Picasso.Priority.HIGH)
                            .into(logo);

                    // Brought to front and made fully opaque, because logo_state may have faded it
                    // out before.
                    logo.bringToFront();

                    logo.setAlpha(1F);
                    logo.setVisibility(View.VISIBLE);
                } else
                    logo.setVisibility(View.GONE);
            }
        } else {
            Log.i(TAG, "showLogo: clear");
            logo.setImageDrawable(null);
        }
    }

    /**
     * Gates opening Content, ChannelList and History in startObject, and the content destination
     * in startPromotion.
     */
    static public boolean startContent = true;
    /**
     * Gates the play command and the start of the last channel from promotions.
     */
    static public boolean startObject = true;

    @Override
    public void call(String command, long param, JObject item) {
        // The parent handles the command first; this switch then adds the home-screen reactions.
        // Unknown commands fall through to default and are ignored.
        super.call(command, param, item);

        switch (command) {
            case "show_row":
                stackManager.row((RowSetsDetail.Row) item);
                break;
            // Vertical moves use translationY over a fixed top margin. A positive margin, left by
            // focus_top or focus_position, is first reset to -10 scaled units and the frame jumps
            // after 10 ms. Otherwise the move is animated over 100 ms after a 100 ms delay.
            case "focus_position_move":
                 FocusPosition focusPosition1 = (FocusPosition) item;

                    if (((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin > 0){
                        ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = -GlobalVar.scaleVal(10);
                        new Handler().postDelayed(()->focus.setTranslationY(focusPosition1.top),10);
                    }
                    else {
                        ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = -GlobalVar.scaleVal(10);
                        new Handler().postDelayed(()->focus.animate().setDuration(100).translationY(focusPosition1.top).start(),100);
                    }

                    focus.bringToFront();

                    // Example: an item 200 wide at left 100 gives a frame width of 200 +
                    // scaleVal(8) and a leftMargin of 100 - scaleVal(4), which centres the outset.
                    focus.getLayoutParams().width = focusPosition1.width + GlobalVar.scaleVal(8);
                    focus.getLayoutParams().height = focusPosition1.height + GlobalVar.scaleVal(8);
                    ((FrameLayout.LayoutParams) focus.getLayoutParams()).leftMargin = focusPosition1.left - GlobalVar.scaleVal(4);
                    focus.setTranslationX(0);

                    focus.bringToFront();

                break;
            case "show_logo":
                showLogo((DataObject) item);
                break;
            case "focus_width":
                // Width, height, left and top are taken from param cast to int, with the same 8, 4
                // and 10 scaled offsets as focus_position.
                focus.getLayoutParams().width = (int) param + GlobalVar.scaleVal(8);
                focus.bringToFront();
                break;
            case "logo_state":
                logoVisible(param);
                break;
            case "focus_height":
                focus.getLayoutParams().height = (int) param + GlobalVar.scaleVal(8);
                focus.bringToFront();
                break;
            case "focus_left":
                ((FrameLayout.LayoutParams) focus.getLayoutParams()).leftMargin = (int) param - GlobalVar.scaleVal(4);
                break;
            case "focus_top":
                ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = (int) param - GlobalVar.scaleVal(10);
                // The margin alone sets the position now, so any earlier translationY from
                // focus_top_move is cleared.
                focus.setTranslationY(0);
                focus.bringToFront();
                break;
            case "focus_top_move":
                // The same jump-or-animate rule as focus_position_move, with param as the target
                // translationY.
                if (((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin > 0){
                    ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = -GlobalVar.scaleVal(10);
                    new Handler().postDelayed(()->focus.setTranslationY(param),10);
                }
                else {
                    ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = -GlobalVar.scaleVal(10);
                    new Handler().postDelayed(()->focus.animate().setDuration(100).translationY(param).start(),100);
                }

                focus.bringToFront();
                break;
            case "focus_show":
                // Acts only when the frame's visibility differs from the requested state (1 means
                // visible). focusIsShow records the latest request, so the delayed checks hide the
                // frame only if a hide came last.
                if (focus.getVisibility() != (param == 1 ? View.VISIBLE : View.GONE)) {
                    focus.animate().cancel();
                    if (param == 1) {
                        focusIsShow = true;
                        focus.setAlpha(0F);
                        focus.setVisibility(View.VISIBLE);
                        // Fade-in over 500 ms. The check 410 ms later hides the frame again if a
                        // hide request arrived during the fade.
                        focus.animate().alpha(1).setDuration(500).start();
                        focus.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(() -> {
                            if (!focusIsShow) focus.setVisibility(View.GONE);
                        }, 400 + 10);
                    } else {
                        focusIsShow = false;
                        // A short 10 ms fade, then GONE, unless a show request arrived in between.
                        focus.animate().alpha(0).setDuration(10).start();
                        new Handler().postDelayed(() -> {
                            if (!focusIsShow) focus.setVisibility(View.GONE);
                        }, 10);
                    }
                }
                break;
            case "focus_position":
                // Places the frame by margins alone and clears both translations, so the item's
                // own coordinates apply exactly.
                FocusPosition focusPosition = (FocusPosition) item;

                Log.i(TAG, "focus_position: " + focusPosition.left);

                focus.getLayoutParams().width = focusPosition.width + GlobalVar.scaleVal(8);
                focus.getLayoutParams().height = focusPosition.height + GlobalVar.scaleVal(8);
                ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = focusPosition.top - GlobalVar.scaleVal(10);
                ((FrameLayout.LayoutParams) focus.getLayoutParams()).leftMargin = focusPosition.left - GlobalVar.scaleVal(4);
                focus.setTranslationY(0);
                focus.setTranslationX(0);
                focus.bringToFront();

                break;
            case "focus_position_grid":
                // Runs after 50 ms. Width, height and top are set by margins, while the horizontal
                // position is animated through translationX with leftMargin fixed at 0.
                new Handler().postDelayed(()->{
                    FocusPosition focusPosition2 = (FocusPosition) item;

                    focus.getLayoutParams().width = focusPosition2.width + GlobalVar.scaleVal(8);
                    focus.getLayoutParams().height = focusPosition2.height + GlobalVar.scaleVal(8);
                    ((FrameLayout.LayoutParams) focus.getLayoutParams()).topMargin = focusPosition2.top - GlobalVar.scaleVal(10);
                    ((FrameLayout.LayoutParams) focus.getLayoutParams()).leftMargin = 0;
                    focus.setTranslationY(0);

                    Log.i(TAG, "focusPosition.left: " + focusPosition2.left);
                    // A frame with no horizontal offset starts from scaleVal(88). A left of 0 is
                    // also replaced by 88 units, and this writes into the FocusPosition item
                    // itself.
                    if (focus.getTranslationX() == 0) focus.setTranslationX(GlobalVar.scaleVal(88));
                    if (focusPosition2.left == 0) {
                        focusPosition2.left = GlobalVar.scaleVal(88);
                        focus.setTranslationX(GlobalVar.scaleVal(88));
                    }
                    Log.i(TAG, "focusPosition.left: " + focusPosition2.left);
                    focus.animate().
                            translationX(focusPosition2.left - GlobalVar.scaleVal(4)).
                            setDuration(300).start();

                    focus.bringToFront();
                },50);

                break;
            case "transaction_info":
                PurchaseOffer.TransactionInfo transactionInfo = (PurchaseOffer.TransactionInfo) item;
                // Only a completed transaction is turned into payment_success. Other statuses and
                // a null item are ignored.
                if (transactionInfo != null && "complete".equals(transactionInfo.status)) {
                    action("payment_success", transactionInfo.getId(), transactionInfo);
                }
                break;
            case "hide_settings":
                // Returning from settings shows the home layer only outside full screen, so
                // playback keeps the screen.
                if (!ScreenState.isFullScreen()) {
                    home.setVisibility(View.VISIBLE);
                    restoreFocus();
                }
                break;
            case "open":
                if (item instanceof DataObject)
                    startObject((DataObject) item, true);
                break;
            case "open_deeplink":
                // After the object opens, a ContentFragment now on top is marked as coming from a
                // deeplink, and its focus is restored 100 ms later.
                if (item instanceof DataObject) {
                    startObject((DataObject) item, true);
                    Fragment deeplinkFragment = stackManager.getCurrentFragment();
                    if (deeplinkFragment instanceof ContentFragment) {
                        ContentFragment deeplinkContent = (ContentFragment) deeplinkFragment;
                        deeplinkContent.setFromState(ContentFragment.FromState.deeplink);
                        new Handler().postDelayed(deeplinkContent::restoreFocus, 100);
                    }
                }
                break;
            case "play":
                if (startObject && item instanceof DataObject)
                    play((DataObject) item);
                break;
            case "restore_focus":
            case "cancel_profile":
            case "hide_playback":
                Log.i(TAG, "hide_playback");

                // With a page on the stack, full screen ends and focus returns to that page after
                // 10 ms. With an empty stack, playback is stopped after 50 ms and the home data is
                // reloaded.
                if (exitMain()) {
                    ScreenState.setFullScreen(false);
                    home.setVisibility(View.VISIBLE);

                    home.requestFocus();
                    new Handler().postDelayed(this::restoreFocus, 10);
                } else {
                    new Handler().postDelayed(() -> {
                        action("stop_play", 0);

                    }, 50);
                    action("reload_data", 0);

                    home.setVisibility(View.VISIBLE);
                }
                break;
            case "restore_home":
                ScreenState.setFullScreen(false);
                home.setVisibility(View.VISIBLE);
                break;
            case "start_play_live":
                home.setVisibility(View.GONE);
                break;
            case "show_epg_main":
            case "start_playback_content":
            case "start_play_trailer":
                home.setVisibility(View.GONE);
                break;
            // The page slides in from 720 scaled units to the right: it waits 200 ms, then fades
            // in over 300 ms. The top ContentFragment is marked as opened from the EPG.
            case "start_object_epg":
                action("show_back", 1);

                home.setAlpha(0F);
                home.setVisibility(View.VISIBLE);
                home.setTranslationX(GlobalVar.scaleVal(720));
                new Handler().postDelayed(() ->
                        home.animate().alpha(1).translationX(0).setDuration(300).start(), 200
                );
                Fragment fragment = stackManager.getCurrentFragment();
                if (fragment instanceof ContentFragment) {
                    ((ContentFragment) fragment).setFromState(ContentFragment.FromState.epg);
                }
                break;
            case "open_episode":
                if (item instanceof Content) {
                    startContent((Content) item, true, true);
                }
                break;
            case "start_object_play":
                home.setAlpha(0F);
                home.setVisibility(View.VISIBLE);
                home.setTranslationX(GlobalVar.scaleVal(720));
                new Handler().postDelayed(() ->
                        home.animate().alpha(1).translationX(0).setDuration(300).start(), 200
                );

                // The from-state is set after 500 ms, once the pushed ContentFragment is expected
                // to be on top.
                new Handler().postDelayed(() -> {
                    Fragment f = stackManager.getCurrentFragment();
                    if (f instanceof ContentFragment) {
                        ((ContentFragment) f).setFromState(ContentFragment.FromState.playback);
                    }
                }, 500);

                break;
            case "return_epg":
            case "return_content":
            case "return_playback":
                // Slides home out to the right over 500 ms. Then the top page is popped, home is
                // hidden, and 100 ms later its offset returns to 0 for the next show.
                home.animate().translationX(GlobalVar.scaleVal(720)).setDuration(500).start();

                new Handler().postDelayed(() -> {
                    new Handler().postDelayed(() -> home.setTranslationX(0), 100);

                    stackManager.removeTopFragment();
                    showBack(stackManager.getCount() > 1);
                    home.setVisibility(View.GONE);

                }, 500);

                break;
            case "hide_second":
                // showLogo(null) takes the clear branch and drops the logo image. After the pop,
                // the back button stays only if more than one page is left.
                showLogo(null);
                stackManager.removeTopFragment();
                action("show_back", stackManager.getCount() > 1 ? 1 : 0);

                if (stackManager.getCount() > 0) {
                    restoreFocus();
                } else {
                    action("reload_data", 0);
                }

                break;
            case "brand_back":
                // More than two pages: pop one. Otherwise: open the menu.
                if (stackManager.getCount() > 2)
                    action("hide_second", 0);
                else
                    action("showMenu", 0);
                break;

            case "show_more":
                DataObject dataObject = (DataObject) item;
                if (dataObject instanceof Content) {
                    showMore((Content) dataObject);
                }
                break;

            case "hide_more":
                // After the More page is popped, the page below becomes active again.
                stackManager.removeTopFragment();
                if (stackManager.getCurrentFragment() instanceof StackItem)
                    ((StackItem) stackManager.getCurrentFragment()).setActive(true);
                break;

            case "show_empty_fav":
                stackManager.setMainFragment(new MyEmptyFragment());
                break;

            case "open_profile":
                openProfile();
                break;
            case "select_left":
                selectLeft = param != 0;
                Log.i(TAG, "selectLeft:" + selectLeft);
                break;

            case "hide_content":
                // showBack uses the count from before the pop. Example: 3 pages gives
                // showBack(true); after the pop 2 remain and show_back 1 is sent. When no page is
                // left, data is reloaded and show_back is skipped.
                showBack(stackManager.getCount() > 1);
                stackManager.removeTopFragment();
                if (getCurrentFragment() == null) {
                    action("reload_data", 0);
                    break;
                } else if (getCurrentFragment() instanceof StackItem) {
                    Log.i(TAG, ">> restore focus");
                    StackItem stackItem = (StackItem) getCurrentFragment();
                    stackItem.getMainView().setVisibility(View.VISIBLE);
                    stackItem.restoreFocus();
                }

                action("show_back", stackManager.getCount() > 1 ? 1 : 0);
                break;

            case "show_rowset":
                stackManager.addRowSet((RowSets) item);
                break;
            case "passLeft":
                // Unconsumed presses more than 200 ms apart open the menu. Example: presses at
                // 1000 and 1150 ms are 150 ms apart and are blocked, and nPrevClick becomes 0 so
                // the next check sees a large gap.
                if ((nLastClick - nPrevClick) > 200) {     //меню
                    Log.i(TAG, "ShowMenu:" + (nLastClick - nPrevClick));
                    new Handler().postDelayed(() -> action("showMenu",0),10);
                } else {   //берем нажатие
                    Log.i(TAG, "ShowMenu: block" + (nLastClick - nPrevClick));
                    nPrevClick = 0;
                }
                break;
            case "cancelMenu":
                new Handler().postDelayed(() -> cancelMenu(), 100);
                break;
            case "showMenu":
                showMenu();
                break;

            case "show_back":
                back = param;
                showBack(param != 0);

                Log.i(TAG, "show_back: " + param);

                break;
            case "change_page":

                // The selection is cleared first. The page changes only for a positive page number
                // with a RowSets item.
                action("select_object", 0);

                if (param > 0 && item instanceof RowSets)
                    stackManager.changePage(param, (RowSets) item);
                break;
            case "full_screen":
            default:
                break;
        }
    }

    /**
     * Latest requested frame state. The delayed callbacks of focus_show read it to decide whether
     * to hide the frame.
     */
    protected boolean focusIsShow = false;

    /**
     * Pauses playback and shows the profile picker. Cancelling records a back page and, after 100
     * ms, sends cancel_profile, which call() handles like hide_playback. A real choice records
     * home after 50 ms.
     */
    protected void openProfile() {
        action("pause_play", 0);

        ProfilesDialog dialog;

        dialog = new ProfilesDialog(this);

        dialog.show();
        dialog.setOnDismissListener(dialogInterface -> {
            if (dialog.isCancel()) {
                Metrics.backPage();
                new Handler().postDelayed(() -> action("cancel_profile", 0), 100);
            } else {
                new Handler().postDelayed(() -> Metrics.back("home"), 50);
            }
        });
    }


    /**
     * param is the target alpha, animated over 300 ms. Without a drawable there is nothing to
     * fade, so it is skipped.
     */
    protected void logoVisible(float param) {
        if (logo.getDrawable() != null) {
            logo.animate().setDuration(300).alpha(param).start();
        }
    }

    /**
     * Error slot 3 is hidden first. In full screen, focus goes back to playback. Otherwise the
     * page on top at call time gets its focus back after 100 ms, and a ContentFragment also
     * refreshes its content.
     */
    protected void restoreFocus() {
        GlobalVar.GlobalVars().hideError(3);

        Log.i(TAG, "restoreFocus: " + ScreenState.isFullScreen());
        if (ScreenState.isFullScreen()) {
            action("focus_playback", 0);
        } else {
            Fragment fragment = stackManager.getCurrentFragment();
            new Handler().postDelayed(() -> {
                if (fragment instanceof StackItem) {
                    Log.i(TAG, "restoreFocus: " + fragment.getClass());
                    ((StackItem) fragment).restoreFocus();
                    if (fragment instanceof ContentFragment) {
                        ((ContentFragment) fragment).updateContent();
                    }
                }
            }, 100);

        }
    }

    /**
     * Created once by createMenu and reused. showMenu only shows it again.
     */
    protected BaseMainDialog mainMenuDialog;

    /**
     * The dialog is built by showing it and dismissing it at once, so later showMenu calls reuse a
     * ready instance. 100 ms later, focus goes back to the page, and 500 ms later to a
     * ContentFragment if one is on top.
     */
    protected void createMenu() {
        if (mainMenuDialog == null) {
            mainMenuDialog = new BaseMainDialog(this);
            mainMenuDialog.show();
            mainMenuDialog.super_dismiss();
            BaseMainDialog.first = false;

            new Handler().postDelayed(this::cancelMenu, 100);
            new Handler().postDelayed(()->{
                if (stackManager.getCurrentFragment() instanceof ContentFragment) {
                    ((ContentFragment) stackManager.getCurrentFragment()).restoreFocus();
                }
            },500);

        }
    }

    /**
     * Does nothing after destroy. Errors from showing the dialog are printed and do not end the
     * key handling.
     */
    private void showMenu() {
        if (isDestroyed()) return;
        createMenu();

        try {
            createMenu();

            if (mainMenuDialog != null && !mainMenuDialog.isShowing()) {
                mainMenuDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no page on the stack, nothing happens. The main and search pages restore their own
     * focus. Other pages go through restore_focus.
     */
    private void cancelMenu() {
        if (getCurrentFragment() != null) {
            if (getCurrentFragment() instanceof MainV3Fragment) {
                ((MainV3Fragment) getCurrentFragment()).restoreFocus();
            } else if (getCurrentFragment() instanceof SearchFragment) {
                ((SearchFragment) getCurrentFragment()).restoreFocus();
            } else {
                action("restore_focus", 0);
            }
        }
    }

    /**
     * Selects the item, then pushes a ContentFragment marked as opened from More, with the loader
     * shown.
     */
    protected void showMore(Content Item) {
        action("show_main_loader", 0);
        action("restore_select_object", Item.getId(), Item);
        action("pre_select_object", Item.getId(), Item);
        ContentFragment mainFragment = new ContentFragment();
        Log.i(TAG, "start: " + Item.getStringId());

        mainFragment.setContent(Item);
        mainFragment.setFromState(ContentFragment.FromState.more);

        stackManager.addFragment(mainFragment);

    }

    /**
     * Hides the focus frame and pushes a ContentFragment for the item. season and showMore are
     * passed to the fragment before it is added to the stack.
     */
    protected void startContent(Content item, boolean showMore, boolean season) {
        action("show_main_loader", 0);
        action("focus_show", 0);
        ContentFragment mainFragment = new ContentFragment();
        mainFragment.setShowSeason(season);
        Log.i(TAG, "start: " + item.getStringId());

        mainFragment.setContent(item);
        mainFragment.setShowMore(showMore);

        stackManager.addFragment(mainFragment);
    }

    /**
     * Resumes a history entry: a scheduled programme replays its channel, and anything else goes
     * to startContentHistory. An entry already playing in full screen only hides home. If the
     * channel is unknown, nothing happens.
     */
    protected void startHistory(History item) {
        Log.i(TAG, "startHistory");

        Content content = item.content;

        if (History.getContent() == item && ScreenState.isFullScreen()) {
            home.setVisibility(View.GONE);
            Log.i(TAG, "skip History");
            return;
        }

        // A history entry for an episode plays the episode, with the show set as its parent.
        if (item.contentEpisode != null) {
            content = item.contentEpisode;
            content.setParent(item.content);
        }

        if (item.schedule != null) {
            ChannelList channel = ChannelList.get(item.schedule.channel_id);
            if (channel != null) {
                Log.i(TAG, "startHistory channel");

                // The channel resumes at the programme start plus the watched time. Example: a
                // schedule timestamp T and 90 seconds watched start playback at T + 90.
                long seconds= item.schedule.timestamp + item.seconds;

                channel.startPlayBack(seconds, true, content, null, result -> {
                    Log.i(TAG, "startHistory channel: " + result);

                    switch (result) {
                        case ok:
                            History.setContent(item);
                            ChannelList.setCurrent(channel);
                            // The current schedule item is loaded for the resume time. On failure
                            // both current schedule and current content are cleared.
                            channel.currentSchedule(0, seconds, new ScheduleContent.LoaderOne() {
                                @Override
                                public void onLoad(ScheduleContent scheduleContentItem) {
                                    ScheduleContent.setScheduleContentCurrent(scheduleContentItem);
                                }

                                @Override
                                public void onError(int code, Message info) {
                                    ScheduleContent.setScheduleContentCurrent(null);
                                    Content.setCurrent(null);
                                }
                            });
                            home.setVisibility(View.GONE);
                            break;
                        case access:
                            // Missing access opens the pay dialog for the channel and time. After
                            // a cancel, playback is hidden; after paying, this history entry is
                            // retried.
                            EventsHandler context = (EventsHandler) WinTools.getActivity();
                            if (context != null) {
                                PayDialog dialog = new PayDialog(context);
                                dialog.setChannelList(channel, seconds);
                                dialog.setShowContent(true);
                                dialog.show();

                                dialog.setOnDismissListener(dialogInterface -> {
                                    if (dialog.isCancel())
                                        action("hide_playback", 1);
                                    else
                                        startHistory(item);

                                    action("all_property_visible", 1);
                                    action("focus_show", 1);
                                });
                            }
                            break;
                        case error:
                            action("stop_play", 0);
                            action("hide_playback", 1);
                    }
                });
            }
        } else {
            startContentHistory(item);
        }
    }

    /**
     * Plays a library history entry at its saved position. If the same content is already current,
     * start_playback_content is simply sent again. An entry without a library does nothing.
     */
    protected void startContentHistory(History item) {
        Content content = item.content;

        if (item.contentEpisode != null) {
            content = item.contentEpisode;
            content.setParent(item.content);
        }

        final Content finalContent = content;

        if (Content.getCurrent() != null && finalContent.getId() == Content.getCurrent().getId()) {
            action("start_playback_content", finalContent.getId(), finalContent);
            return;
        }

        if (item.library != null) {
            item.library.startPlayBack(false, finalContent, false, (long) item.seconds, result -> {
                switch (result) {
                    case ok:
                        History.setContent(item);
                        action("start_playback_content", finalContent.getId(), finalContent);
                        break;
                    case error:
                        GlobalVar.GlobalVars().info(new Message(new Message.Error(WinTools.getString(R.string.api_error))), 3);
                        break;
                    case age:
                        GlobalVar.GlobalVars().info(new Message(new Message.Error(WinTools.getString(R.string.age_access))), 3);
                        break;
                    case access:
                        // Missing access opens the pay dialog. Closing it either hides playback
                        // after a cancel or retries through startHistory.
                        PayDialog dialog = new PayDialog(WinTools.getActivity());
                        dialog.setContent(finalContent);
                        dialog.setLibrary(item.library);
                        dialog.setShowContent(true);
                        dialog.show();
                        dialog.setOnDismissListener(dialogInterface -> {
                            if (dialog.isCancel())
                                action("hide_playback", 1);
                            else
                                startHistory(item);

                            action("all_property_visible", 1);
                            action("focus_show", 1);
                        });
                        break;
                }
            });
        }
    }

    /**
     * Acts on a promotion's destination. last_channel plays the profile's last saved channel, or
     * the promotion's own channel when none is saved (a stored 0). Content is opened as a page. A
     * row or rowset is loaded while input is blocked. Other types run themselves.
     */
    protected void startPromotion(Promotion item) {
        if (item.destination.type != null && item.destination.type.equals("last_channel")) {
            if (startObject) {
                // The preference key depends on the current profile id, so each profile has its
                // own last channel.
                long idChannel = GlobalVar.GlobalVars().getPrefInt("last_channel_" + Profiles.current.id);
                if (idChannel == 0) idChannel = item.destination.getId();

                ChannelList channelList = ChannelList.get(idChannel);
                if (channelList != null) {
                    new Handler().postDelayed(() -> action("start_object", channelList.getId(), channelList), 100);
                }
            }
        } else

        if (item.destination.type != null) {
            switch (item.destination.type) {
                case "content":
                    if (startContent) {
                        Content.one(item.destination.getStringId(), new Content.LoaderOne() {
                            @Override
                            public void onLoad(Content content) {
                                action("select_object", content.getId(), content);
                                // The promotion's library_id is copied onto the loaded content
                                // before it is opened.
                                content.library_id = item.library_id;
                                startObject(content, true);
                            }

                            @Override
                            public void onError(int code, Message info) {
                                GlobalVar.GlobalVars().error(info, 4);
                            }
                        });
                    }
                    break;
                case "row": {
                        String slug = item.destination.getStringId();

                        // Blocks key-downs in dispatchKeyEvent until onLoad or onError unblocks
                        // them, so there is no second navigation during the load.
                        setIsBlocked(true);
                        action("show_main_loader", 0);
                        // The destination slug is used when present, otherwise its string id.
                        RowSetsDetail.Row.load(item.destination.slug != null ? item.destination.slug : slug, item.library_id, new RowSetsDetail.Row.Loader() {
                            @Override
                            public void onLoad(RowSetsDetail.Row row) {
                                setIsBlocked(false);

                                row.library_id = item.library_id;
                                action("show_row", row.getId(), row);

                                action("hide_main_loader", 0);
                            }

                            @Override
                            public void onError(int code, Message info) {
                                setIsBlocked(false);
                                action("hide_main_loader", 0);
                            }
                        });
                    }
                    break;
                case "rowset":
                    setIsBlocked(true);
                    action("show_main_loader", 0);
                    String slug = item.destination.getStringId();
                    RowSets.load(item.destination.slug != null ? item.destination.slug : slug, new RowSetsDetail.Loader() {
                        @Override
                        public void onLoad(RowSetsDetail item) {
                            setIsBlocked(false);

                            action("show_rowset", item.getId(), item);

                            action("hide_main_loader", 0);
                        }

                        @Override
                        public void onError(int code, Message info) {
                            setIsBlocked(false);
                            // When a rowset fails to load, the top page is popped as well as the
                            // loader hidden.
                            action("hide_second", 0);
                            action("hide_main_loader", 0);
                        }
                    });
                    break;

                default:
                    item.destination.run(null);
                    break;
            }
        }
    }

    @Override
    protected void startObject(DataObject obj, boolean showMore) {
        boolean isPromotion = obj instanceof Promotion;

        if (isPromotion ) {
            Promotion promotionItem = (Promotion)obj;
            if (promotionItem.destination.type != null && promotionItem.destination.type.equals("last_channel")) {
                if (startObject && Profiles.getChannel() != null)
                    action("start_object", Profiles.getChannel().id, Profiles.getChannel());
                return;
            }
        }

        if (obj instanceof CategoryList) {
            if (this.getCurrentFragment() != null)
                Log.i(TAG, "contentFragment: " + this.getCurrentFragment().getClass());
            // A category becomes a channel row page. The fragment is pushed first, then given a
            // row built from the category's id, channels and name.
            RowFragment fragment = new RowFragment();
            stackManager.addFragment(fragment);

            RowSetsDetail.Row.RowChannels row = new RowSetsDetail.Row.RowChannels();
            row.setId(DataLongObject.toUnsignedString(((CategoryList) obj).id));
            row.channels = ((CategoryList) obj).getChannels();
            row.title = ((CategoryList) obj).name;
            row.row_type = "channels";

            fragment.setRow(row);
            row.template = "channels";
            action("hide_main_loader", 0);
        }


        if (isPromotion) {
            Promotion promotionItem = (Promotion)obj;
            Log.i(TAG, "start: " + promotionItem.destination.type);
            startPromotion(promotionItem);
        }

        // Pages and history resume open only while startContent is true. A channel only hides home
        // here, and its playback is handled by other code.
        if (startContent) {
            if (obj instanceof Content) {
                startContent((Content) obj, showMore, false);
            }

            if (obj instanceof ChannelList) {
                Log.i(TAG, "contentFragment: " + (this.getCurrentFragment() == null ? "none" : this.getCurrentFragment().getClass()));

                home.setVisibility(View.GONE);
            }

            if (obj instanceof History) {
                Log.i(TAG, "contentFragment: " + (this.getCurrentFragment() == null ? "none" : this.getCurrentFragment().getClass()));
                startHistory((History) obj);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Restarts the activity's active state before the result is read.
        initActively();

        ActivityResult result = ActivityResult.getValue(resultCode);

        switch (result) {
            case payment_success:
                // A payment result carries the paid object when an intent came back. Other result
                // codes are ignored.
                if (intent != null)
                    action("payment_success", 0, (JObject) intent.getSerializableExtra("obj"));
                else
                    action("payment_success", 0);
                break;
        }
    }

    /**
     * True when any page is on the stack. hide_playback uses it to choose between returning to
     * that page and reloading home.
     */
    public boolean exitMain() {
        return stackManager.getCurrentFragment() != null;
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = stackManager.getCurrentFragment();
        Log.i(TAG, "CurrentFragment:" + ((fragment == null) ? "" : fragment.getClass()));
        return fragment;
    }

    @Override
    protected void onPause() {
        // The MiBox and screen server changes made in onResume are undone while the activity is in
        // the background.
        super.onPause();

        MiBoxWrapper.restoreMiBox();
        ScreenServer.off();
    }

    /**
     * Lets the first onResume skip the null-channel check that later resumes perform.
     */
    boolean firstStart = true;

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume:" + DataMain.isNullChannel() + " Screen: " + ScreenState.isFullScreen());

        // On a later resume with no channel data, the activity finishes with restart_app as its
        // result and logs crash_close.
        if (!firstStart && DataMain.isNullChannel()) {
            setResult(ActivityResult.restart_app.index());

            Metrics.event("crash_close");
            finish();
        } else {
            firstStart=false;
            MiBoxWrapper.initMiBox();
            ScreenServer.update();

            // Focus is restored only when no offer dialog is open and playback is not in full
            // screen.
            if (!OfferDialog.isShowing) {
                if (!ScreenState.isFullScreen())
                    restoreFocus();
            }
        }
    }
}
