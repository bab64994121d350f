/*
 * Shows a preview panel for the item selected in a browse screen: a background still, a dimming
 * layer, a description block, and, where allowed, a trailer or live channel playing behind it.
 * Events reach onEvent, and selection events go through showObject or the debouncing
 * preSelectObject. Both set currentObject and call show, which resets the shared views and lets
 * RunSelector pick a handler by the object's runtime class. Delayed Handler callbacks and async
 * loader results all compare against currentObject before acting, so work for a selection that has
 * since changed is dropped.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.TimingManager;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.models.History;
import ag.a24h.api.models.Promotion;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.PreviewType;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * The fields below are shared by onEvent, the debounce in preSelectObject and the RunSelector
 * handlers. Delayed callbacks read them later, so they must always describe the latest selection.
 */
public class PreviewFragment extends Base24hFragment {
    protected static final String TAG = "PreviewFragment";
    protected FrameLayout hidePreview;
    protected TextView title;
    protected TextView bigTitle;
    protected TextView subTitle;
    protected TextView description;
    protected TextView property;
    protected TextView age;
    protected FrameLayout productPreview;
    protected ImageView fide;
    protected ImageView productPreviewSrc;
    protected ImageView logoPromo;
    protected LinearLayout allProperty;
    protected LinearLayout contentView;
    /**
     * The object the panel is showing. showObject, the debounce and the promotion redirect set it;
     * onPause, 'hide_second' and some channel reselections clear it. Every delayed callback checks
     * it to drop stale work.
     */
    protected DataObject currentObject;
    /**
     * The last non-null Content drawn by showContent. playChannel reads its ageAccess before
     * starting playback.
     */
    protected Content showContent;
    protected RunSelector runSelector;
    /**
     * The latest object passed to preSelectObject. The one-second debounce compares its captured
     * object to this field by reference.
     */
    protected DataObject preSelectObject;
    /**
     * Taken from the period of 'start_play' and reset to 0 by startChannel and startHistory. While
     * it is nonzero, showContent does not force the preview frame visible.
     */
    protected long play_channel_id = 0;
    /**
     * Time of the last debounced pre-selection. 'keyboardFocus' moves it 1000 ms into the future,
     * so a pending debounce sees a difference of zero or less and skips.
     */
    protected long startTime = 0;
    /**
     * The object already shown or waiting in the debounce. While it is non-null, preSelectObject
     * debounces, and showObject returns early when this same object is selected again.
     */
    protected DataObject startObject;
    /**
     * The program shown for the current channel. upDateSchedule reloads it once its endTime, in
     * seconds, has passed.
     */
    private ScheduleContent currentScheduleContent;

    /**
     * Handler type stored in RunSelector. show_fade receives the show_preview flag from show.
     */
    interface RunShow {
        void show(DataObject object, boolean show_fade);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and runs the base init before any view lookup. Every view field is
     * assigned here, and the event handlers later assume these views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_preview, container, false);
        init();

        runSelector = new RunSelector();
        hidePreview = (FrameLayout) mMainView.findViewById(R.id.hide_preview);
        title = (TextView) mMainView.findViewById(R.id.content_title);
        subTitle = (TextView) mMainView.findViewById(R.id.sub_title);
        bigTitle = (TextView) mMainView.findViewById(R.id.big_title);
        logoPromo = (ImageView) mMainView.findViewById(R.id.logo_promo);
        contentView = (LinearLayout) mMainView.findViewById(R.id.content_view);
        description = (TextView) mMainView.findViewById(R.id.description);
        property = (TextView) mMainView.findViewById(R.id.property);
        productPreview = (FrameLayout) mMainView.findViewById(R.id.productPreviewContainer);
        allProperty = (LinearLayout) mMainView.findViewById(R.id.all_property);
        productPreviewSrc = (ImageView) mMainView.findViewById(R.id.productPreview);
        fide = (ImageView) mMainView.findViewById(R.id.fide);
        age = (TextView) mMainView.findViewById(R.id.age);
        return mMainView;
    }

    /**
     * Fades the whole property block in or out over 500 ms. It returns at once when the fragment
     * has no context.
     */
    protected void allPropertyVisible(boolean visible) {
        if (getContext() == null) return;
        Log.i(TAG, "descriptionVisible:" + visible);
        allProperty.animate().alpha(visible ? 1 : 0).setDuration(500).start();
    }

    protected void descriptionVisible() {
        descriptionVisible(true, false);
    }

    /**
     * With visible true, fide turns transparent, a Content's 900x506 background reloads into the
     * still, and the frame is shown. With visible false, fide turns black and the player is
     * paused. quick makes the description fade take 0 ms.
     */
    protected void descriptionVisible(boolean visible, boolean quick) {
        if (getContext() == null) return;
        Log.i(TAG, "all_property:" + visible);
        fide.setBackgroundColor(getContext().getResources().getColor(visible ? R.color.transparent : R.color.background_black));
        if (visible) {
            if (currentObject instanceof Content) {
                final String url = ((Content) currentObject).getBackground(900, 506);
                // An empty URL clears the image instead of leaving the previous object's picture
                // in place.
                if (url.isEmpty())
                    productPreviewSrc.setImageDrawable(null);
                else
                    Picasso.get()
                            .load(url)
                            .noFade()
                            .priority(Picasso.Priority.HIGH)
                            .into(productPreviewSrc);
            }
            // The frame is left untouched while a trailer is the current playback type.
            if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.trailer) {
                productPreview.setAlpha(1f);
                productPreview.setVisibility(View.VISIBLE);
            }
        }
        description.animate().alpha(visible ? 1 : 0).setDuration(quick ? 0 : 500).start();
        // Hiding the description also issues 'player_pause'.
        if (!visible) action("player_pause", 0);
    }

    /**
     * Central event dispatcher. period carries a flag, an id or a state code, depending on the
     * event.
     */
    @Override
    protected void onEvent(String event, long period, Intent message) {
        super.onEvent(event, period, message);
        boolean push;
        switch (event) {
            case "progress":
                upDateSchedule();
                break;
            case "hide_second":
                currentObject = null;
                show(true);
                break;
            case "description_visible":
                // A period of 1 shows the block; any other value hides it.
                push = period == 1;
                descriptionVisible(push, false);
                break;
            case "description_visible_quick":
                // The quick variant first fades the preview frame back to full opacity, then
                // switches the description with no animation.
                showFade();
                push = (period == 1);
                descriptionVisible(push, true);
                break;

            case "all_property_visible":
                push = period == 1;
                allPropertyVisible(push);
                break;

            // These three events tear the panel down: they clear startObject, pause playback, hide
            // the content and the still, and leave fide opaque with the cover shown.
            case "hide_preview_content":
            case "return_epg":
            case "change_page":
                hidePreviewAll();
                startObject = null;
                action("pause_play", 0);
                contentView.setVisibility(View.GONE);
                productPreview.setVisibility(View.GONE);
                productPreviewSrc.setImageDrawable(null);
                showFide();
                hidePreview();
                break;
            case "start_play":
                // Copied to a local so that the delayed fade checks the object that was selected
                // when playback started.
                DataObject object = currentObject;
                if (object != null) {
                    play_channel_id = period;
                    // After 1500 ms the still fades out to reveal the video, unless the playback
                    // type is pack_shot. hideFader skips the fade if the selection changed in the
                    // meantime.
                    if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.pack_shot) {
                        new Handler().postDelayed(() -> hideFader(object), 1500);
                    }
                }
                break;
            case "hide_preview_image":
                hidePreview();
                break;
            case "hide_settings":
                // When settings close, the pending start object is sent again as
                // 'restore_select_object' so its preview is redrawn.
                if (startObject != null) {
                    action("restore_select_object", startObject.getId(), startObject);
                }
                break;

            // These three events clear startObject and then fall through into 'select_object', so
            // showObject's same-as-startObject shortcut cannot skip the redraw.
            case "restore_select_object":
            case "start_object_play":
            case "start_object_epg":
                startObject = null;
            case "select_object":
                DataObject object1 = (DataObject) message.getSerializableExtra("obj");
                // For a channel, currentObject is cleared unless it is the current live channel.
                // For example, selecting channel 5 while channel 7 is current clears it, so the
                // equality check below cannot return early and the channel is redrawn.
                if (object1 instanceof ChannelList) {
                    if (ChannelList.getCurrent() == null || object1.getId() != ChannelList.getCurrent().getId() || !ChannelList.getCurrent().isLive())
                        currentObject = null;
                }
                // Reselecting the object already shown returns before playback is stopped.
                if (object1 != null && object1.equals(currentObject)) return;
                action("stop_play", 0);
                // When PreviewType.current() is false, startObject is also cleared so the new
                // object is always drawn.
                if (!PreviewType.current()) {
                    startObject = null;
                    action("stop_play", 0);
                }
                // WillPlay is reset before drawing; the handlers set it to true again only when
                // they schedule playback.
                WillPlay.set(false);
                showObject(object1, true);
                break;
            // Draws without the still: show_preview is false, so the cover is shown and the frame
            // is hidden.
            case "select_object_simple":
                WillPlay.set(false);
                hidePreview();
                DataObject object2 = (DataObject) message.getSerializableExtra("obj");
                showObject(object2, false);
                break;

            case "hide_content":
            case "stop_play":
            case "playState":
                // Only playState with period 3 is handled here; any other state is ignored.
                if (event.equals("playState") && period != 3) {
                    break;
                }
                // Pauses only outside full screen, then brings the still back over the video area.
                if(!ScreenState.isFullScreen()) action("pause_play", 0);
                productPreview.setAlpha(1f);
                productPreview.setVisibility(View.VISIBLE);
                break;
            case "show_fade":
                showFade();
                break;

            case "keyboardFocus":
                startTime = System.currentTimeMillis() + 1000;
                break;
            case "playback_error":
                playbackError();
                break;
            // Routes the selection through the debounce in preSelectObject. The object already
            // shown returns early, without stopping playback.
            case "pre_select_object":
                DataObject dataObject = (DataObject) message.getSerializableExtra("obj");
                if (dataObject.equals(currentObject)) return;
                action("stop_play", 0);
                WillPlay.set(false);
                Log.i(TAG, "pre_select_object: " + period);
                preSelectObject(dataObject);

        }
    }

    /**
     * Debounces fast moves through a list. Example: startObject is null, so A is shown at once and
     * becomes startObject. Then B and C arrive 300 ms apart. Each sets preSelectObject and
     * startTime. At 1000 ms, B's callback finds preSelectObject is C and skips. C's callback sees
     * a difference of about 1000 and shows C.
     */
    protected void preSelectObject(DataObject object) {
        Log.i(TAG, "preSelectObject: " + object.getId());
        preSelectObject = object;
        if (startObject == null) {
            // With PreviewType.current() false, any playback is stopped before the first object is
            // drawn.
            if (!PreviewType.current()) {
                startObject = null;
                action("stop_play", 0);
            }
            showObject(object, true);
        } else {
            boolean isData = object instanceof DataObjectAdapter.DataView;
            if (isData) {
                Log.i(TAG, "preSelectObject: " + ((DataObjectAdapter.DataView) object).object);
            } else Log.i(TAG, "preSelectObject: " + object);
            // Promotions, bare or wrapped in a DataView, bypass the delay: playback stops and they
            // are drawn at once.
            if (!(object instanceof Promotion || (isData && ((DataObjectAdapter.DataView) object).object instanceof Promotion))) {
                startObject = object;
                startTime = System.currentTimeMillis();
                // currentObject is set right away, so a repeated pre-select or select of this
                // object returns early while the wait is pending.
                currentObject = object;
                new Handler().postDelayed(() -> {
                    // Reference comparison: only the most recently pre-selected object may
                    // proceed.
                    if (preSelectObject == object) {
                        long dif = System.currentTimeMillis() - startTime;
                        Log.i(TAG, "preSelectObject start: " + object.getId() + " dif: " + dif + " obj: " + object.getClass());
                        // An undisturbed wait gives a difference of about 1000. A 'keyboardFocus'
                        // during the wait makes it zero or negative, and the show is skipped.
                        if (dif > 990) {
                            Log.i(TAG, "preSelectObject show");
                            startTime = 0;
                            // startObject is cleared first; otherwise showObject would treat this
                            // object as already started and return.
                            startObject = null;
                            showObject(object, true);
                        } else {
                            Log.i(TAG, "preSelectObject skip");
                        }
                    } else {
                        Log.i(TAG, "currentObject skip");
                    }
                }, 1000);
            } else {
                action("stop_play", 0);
                showObject(object, true);
            }
        }
    }

    /**
     * Restores fide to fully opaque and visible. hideFader and startPromotion change its alpha.
     */
    protected void showFide() {
        fide.setAlpha(1f);
        fide.setVisibility(View.VISIBLE);
    }

    /**
     * After a playback failure, the still is shown again at full opacity.
     */
    protected void playbackError() {
        productPreview.setAlpha(1f);
        productPreview.setVisibility(View.VISIBLE);
    }

    /**
     * A null object clears currentObject, and show then finds no handler and hides the preview. A
     * non-null object with show_preview removes the cover; any other case hides the frame.
     */
    protected void showObject(DataObject object1, boolean show_preview) {
        if (object1 != null && show_preview)
            hidePreview.setVisibility(View.GONE);
        else hidePreview();
        Log.i(TAG, "select_object");
        if (object1 == null) {
            currentObject = null;
            show(show_preview);
        } else {
            // Skips a repeat of startObject. A channel counts as a repeat only while it is still
            // the current ChannelList, so a channel that stopped being current is drawn again.
            if (startObject != null && object1.equals(startObject) && (!(object1 instanceof ChannelList) || (ChannelList.getCurrent() != null && object1.getId() == ChannelList.getCurrent().getId())))
                return;
            // Restores the description and clear fide before the new object is drawn.
            descriptionVisible();
            startObject = object1;
            currentObject = object1;
            show(show_preview);
        }
    }


    /**
     * endTime is in seconds, so it is scaled to milliseconds before being compared with the clock.
     * Runs on 'progress' events and on timers set by currentSchedule, and reloads only once the
     * program has ended.
     */
    private void upDateSchedule() {
        if ((currentScheduleContent != null) && ((currentScheduleContent.endTime() * 1000) < System.currentTimeMillis())) {
            currentScheduleContent = null;
            currentSchedule();
        }
    }

    /**
     * Clearing currentObject makes pending delayed callbacks and loader results find a mismatch,
     * so they do nothing after the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        currentObject = null;
        WillPlay.set(false);
    }

    /**
     * Loads the channel's current program asynchronously. The result is applied only if that
     * channel is still currentObject.
     */
    private void currentSchedule() {
        if (currentObject instanceof ChannelList) {
            final ChannelList channel = (ChannelList) currentObject;
            Log.i(TAG, "currentSchedule: " + channel.name);
            channel.currentSchedule(new Content.LoaderScheduleContent() {
                @Override
                public void onLoad(Content content, ScheduleContent schedule) {
                    if (channel.equals(currentObject)) {
                        productPreviewSrc.setImageDrawable(null);
                        // The program is kept for refresh only outside full screen. With no
                        // program kept, the refresh check is retried in 5 minutes.
                        if (!ScreenState.isFullScreen()) currentScheduleContent = schedule;
                        showContent(content, schedule, true);
                        if (currentScheduleContent == null) {
                            new Handler().postDelayed(() -> upDateSchedule(), 5 * 60 * 1000);
                        } else {
                            // Schedules the refresh 100 ms after the program ends. For example, if
                            // it ends 90 s from now, the delay is 90100 ms, and upDateSchedule
                            // then sees it expired and loads the next one.
                            new Handler().postDelayed(() -> upDateSchedule(), (currentScheduleContent.endTime() * 1000) - System.currentTimeMillis() + 100);
                        }
                    }
                }

                @Override
                public void onError(int code, Message res) {
                    // On failure, the error is reported and the shared current schedule and
                    // content are cleared.
                    GlobalVar.GlobalVars().error(res, 3);
                    ScheduleContent.setScheduleContentCurrent(null);
                    Content.setCurrent(null);
                }
            });
        }
    }


    protected void showFade() {
        Log.i(TAG, "showFade");
        productPreview.animate().alpha(1.0f).setDuration(500).start();
    }

    /**
     * Fades the still out only if the object is still current, matched by id, so a late callback
     * cannot uncover a newer selection.
     */
    protected void hideFader(DataObject object) {
        if (currentObject == null) return;
        if (object.getId() != currentObject.getId()) return;
        Log.i(TAG, "hideFader:");
        productPreview.animate().alpha(0.0f).setDuration(500).start();
        fide.setAlpha(1f);
    }

    /**
     * Resets every shared view to a neutral state first, so that nothing from the previous
     * object's handler remains. Then it dispatches to the handler for currentObject. Null or an
     * unregistered class hides the preview.
     */
    private void show(boolean show_preview) {
        bigTitle.setText("");
        showFide();
        logoPromo.setVisibility(View.GONE);
        age.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        contentView.setAlpha(0);
        GlobalVar.GlobalVars().hideError(2);

        RunShow run = runSelector.get(currentObject);
        if (run == null) {
            hidePreview();
        } else run.show(currentObject, show_preview);
    }

    /**
     * Hides the still frame and shows the cover. hidePreviewAll below only shows the cover and
     * leaves the frame as it is.
     */
    private void hidePreview() {
        productPreview.setVisibility(View.GONE);
        hidePreview.setVisibility(View.VISIBLE);
    }

    private void hidePreviewAll() {
        hidePreview.setVisibility(View.VISIBLE);
    }

    protected void showContent(Content content1, boolean show_preview) {
        showContent(content1, null, show_preview);
    }

    /**
     * Resets the frame to 900x506, scaled, because startPromotion enlarges it to 1280x720. The
     * content then renders its own fields into contentView; schedule is null for plain content.
     */
    protected void showContent(Content content, ScheduleContent schedule, boolean show_preview) {
        mMainView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams previewLayout = ((FrameLayout.LayoutParams) productPreview.getLayoutParams());
        previewLayout.width = GlobalVar.scaleVal(900);
        previewLayout.height = GlobalVar.scaleVal(506);
        productPreview.setLayoutParams(previewLayout);
        productPreview.invalidate();
        showFide();
        if (content != null) {
            showContent = content;
            if (show_preview) {
                final String url = content.getBackground(900, 506);
                if ((url != null) && !url.isEmpty()) {
                    Log.i(TAG, "product preview: " + url);
                    // The frame is forced visible only when no 'start_play' has been recorded
                    // since the last channel or history start.
                    if (play_channel_id == 0) {
                        productPreview.setAlpha(1f);
                        productPreview.setVisibility(View.VISIBLE);
                    }
                    Picasso.get()
                            .load(url)
                            .noFade()
                            .priority(Picasso.Priority.HIGH)
                            .into(productPreviewSrc);
                } else {
                    productPreviewSrc.setImageDrawable(null);
                }
            } else
                productPreview.setVisibility(View.GONE);
            content.showContent(contentView, schedule);
            // A trailer plays only when a preview is wanted and PreviewType.current() is true.
            // Only the first trailer is used.
            if (show_preview && PreviewType.current()) {
                if ((content.trailers != null) && (content.trailers.length > 0)) {
                    content.trailers[0].stream(new Stream.LoaderOne() {
                        @Override
                        public void onLoad(Stream st) {
                            // The stream is used only if the same Content, by id, is still
                            // selected. Setting the type to trailer also keeps descriptionVisible
                            // from showing the still over it.
                            if ((currentObject instanceof Content) && (content.getId() == currentObject.getId())) {
                                WillPlay.set(true);
                                PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.trailer);
                                GlobalVar.GlobalVars().action("play_stream", 0, st);
                            }
                        }

                        @Override
                        public void onError(int code, Message res) {
                            // Errors are reported only for the content that is still selected.
                            if (content.equals(currentObject)) {
                                GlobalVar.GlobalVars().error(res, 4);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps model classes to their draw handlers. get walks up the superclasses, so a subclass of a
     * registered class uses its nearest registered ancestor's handler.
     */
    class RunSelector {

        private final HashMap<Class<?>, RunShow> mClassMap = new HashMap<>();

        public RunSelector() {
            add(Promotion.class, (object, show_fade) -> startPromotion((Promotion) object, show_fade));
            add(Content.class, (object, show_fade) -> startContent((Content) object, show_fade));
            add(ChannelList.class, (object, show_fade) -> startChannel((ChannelList) object, show_fade));
            add(CategoryList.class, (object, show_fade) -> startCategory((CategoryList) object));
            add(History.class, (object, show_fade) -> startHistory((History) object, show_fade));
        }

        /**
         * Registering the same class again replaces its handler.
         */
        public void add(Class<?> nClass, RunShow o) {
            mClassMap.put(nClass, o);
        }

        /**
         * A category stops playback and shows only its name as the big title.
         */
        protected void startCategory(CategoryList category) {
            action("stop_play", 0);
            mMainView.setVisibility(View.VISIBLE);
            bigTitle.setVisibility(View.VISIBLE);
            bigTitle.setText(category.name);
        }

        /**
         * Draws a promotion's 1280x720 background, if it has one. Branded buttons also get a logo
         * and the content block; the other types may get a big title. A 'last_channel' destination
         * then redirects to a channel preview; any other destination stops playback.
         */
        protected void startPromotion(Promotion promotion, boolean show_preview) {
            productPreviewSrc.setImageDrawable(null);
            WillPlay.set(false);
            if (promotion.background != null && promotion.background.src != null) {
                final String url = promotion.background.getUrl(1280, 720);
                Log.i(TAG, "background:" + url);
                // Background promotions keep Picasso's fade-in; all other types load without it.
                boolean background = promotion instanceof RowSetsDetail.Row.PromotionBackground;
                if (background)
                    Picasso.get()
                            .load(url)
                            .priority(Picasso.Priority.HIGH)
                            .into(productPreviewSrc);
                else
                    Picasso.get()
                            .load(url)
                            .noFade()
                            .priority(Picasso.Priority.HIGH)
                            .into(productPreviewSrc);

                productPreview.setVisibility(View.VISIBLE);
                showFide();

                contentView.findViewById(R.id.ratings).setVisibility(View.GONE);
                description.setText(promotion.description == null ? "" : promotion.description);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) productPreview.getLayoutParams();
                layoutParams.width = GlobalVar.scaleVal(1280);
                layoutParams.height = GlobalVar.scaleVal(720);
                productPreview.setLayoutParams(layoutParams);
                // fide is dimmed to 0.7 so the enlarged image shows through it.
                fide.setAlpha(0.7f);
                if (promotion instanceof RowSetsDetail.Row.PromotionBrandedButton) {
                    fide.setAlpha(0.7f);

                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) productPreview.getLayoutParams();
                    layoutParams1.width = GlobalVar.scaleVal(1280);
                    layoutParams1.height = GlobalVar.scaleVal(720);
                    productPreview.setLayoutParams(layoutParams1);

                    title.setVisibility(View.GONE);
                    subTitle.setVisibility(View.GONE);
                    property.setText("");
                    property.setVisibility(View.GONE);

                    contentView.setVisibility(View.VISIBLE);
                    contentView.animate().alpha(1f).setDuration(500).start();
                    if (promotion.graphicTitle != null) {
                        logoPromo.setVisibility(View.VISIBLE);
                        // The logo's scaled size comes from the promotion's TV point dimensions.
                        logoPromo.getLayoutParams().width = GlobalVar.scaleVal(promotion.graphicTitle.tvWidthPT);
                        logoPromo.getLayoutParams().height = GlobalVar.scaleVal(promotion.graphicTitle.tvHeightPT);
                        Picasso.get()
                                .load(promotion.graphicTitle.getValue())
                                .noFade()
                                .priority(Picasso.Priority.HIGH)
                                .into(logoPromo);
                    }

                } else {
                    boolean fromVod = (promotion instanceof RowSetsDetail.Row.PromotionCollectionVertical);
                    if (!fromVod && !background && !(promotion instanceof RowSetsDetail.Row.PromotionPromoWide)) {
                        bigTitle.setText(promotion.name);
                    }
                }
                mMainView.setVisibility(View.VISIBLE);
            } else {
                boolean fromVod = promotion instanceof RowSetsDetail.Row.PromotionCollectionVertical;
                // Without a background image, the name still becomes the big title, except for
                // vertical collection, background and wide promo types.
                if (!fromVod && !(promotion instanceof RowSetsDetail.Row.PromotionBackground)
                        && !(promotion instanceof RowSetsDetail.Row.PromotionPromoWide)) {
                    bigTitle.setText(promotion.name);
                }
            }
            // Uses the profile's channel, or the destination id when there is none. For example,
            // with no profile channel, ch_id is 0 and falls back to destination.getId().
            // currentObject is switched so startChannel's equality check passes.
            if (promotion.destination != null && promotion.destination.type != null && promotion.destination.type.equals("last_channel")) {
                bigTitle.setText("");
                showFide();
                ChannelList ch = Profiles.getChannel();
                long ch_id = ch == null ? 0 : ch.id;
                if (ch_id == 0) ch_id = promotion.destination.getId();
                ChannelList channel = ChannelList.get(ch_id);
                if (channel != null) {
                    currentObject = channel;
                    startChannel(channel, show_preview);
                }
            } else {
                action("stop_play", 0);
            }
        }

        /**
         * Drops the call if the selection changed before the handler ran.
         */
        public void startContent(Content content, boolean show_preview) {
            Log.i(TAG, "hideFader:1");

            if (!content.equals(currentObject)) return;
            showFide();
            showContent(content, show_preview);
        }

        public void playChannel(ChannelList channel, boolean show_preview) {
            playChannel(channel, 0, show_preview);
        }

        /**
         * Returns without action when the activity is gone, when PreviewType.current() is false,
         * or when this channel is already current and playing. Otherwise it stops playback and,
         * with show_preview, starts the channel, unless showContent refuses by age.
         */
        public void playChannel(ChannelList channel, long createAt, boolean show_preview) {
            if ((getActivity() != null) && PreviewType.current()) {
                if ((ChannelList.getCurrent() != null) && (ChannelList.getCurrent().getId() == channel.getId()) && PlaybackManagerFragment.isPlay())
                    return;
                action("stop_play", 0);
                if (show_preview) {
                    // showContent is the last Content drawn, for example the channel's current
                    // program loaded by currentSchedule.
                    if (showContent != null && !showContent.ageAccess()) return;
                    channel.startPlayBack(createAt, true, Content.getCurrent(), null, type -> {
                        // A cleared selection cancels the object. The other outcomes are handled
                        // only while this channel is still selected: each failure cancels, and an
                        // ad proceeds only in full screen.
                        if (currentObject == null) {
                            action("cancel_object", 0);
                        } else {
                            if (channel.equals(currentObject)) {
                                switch (type) {
                                    case error:
                                        action("cancel_object", 0);
                                        GlobalVar.GlobalVars().info(new Message(new Message.Error(WinTools.getString(R.string.api_error))), 3);
                                        break;
                                    case age:
                                    case access:
                                        action("cancel_object", 0);
                                        break;
                                    case ad:
                                        if (ScreenState.isFullScreen()) {
                                            action("start_object", channel.getId(), channel);
                                        } else {
                                            action("cancel_object", 0);
                                        }
                                        break;
                                    case blackOur:
                                        action("cancel_object", 0);
                                        GlobalVar.GlobalVars().info(new Message(new Message.Error("blackOur")), 3);
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Draws the watched content with a schedule built from its episode. A history entry with a
         * schedule replays its channel after the playback timer; otherwise its library item
         * resumes at history.seconds.
         */
        public void startHistory(History history, boolean show_preview) {

            if (!history.equals(currentObject)) return;

            action("stop_play", 0);
            WillPlay.set(true);
            if (history.content != null)
                showContent(history.content, new ScheduleContent(history.content, history.contentEpisode), show_preview);
            if (history.schedule != null) {
                ChannelList channel = ChannelList.get(history.schedule.channel_id);
                play_channel_id = 0;
                productPreviewSrc.setImageDrawable(null);
                if (channel != null)
                    new Handler().postDelayed(() -> {
                        if (currentObject == null) return;
                        if (!(currentObject instanceof History)) return;
                        if (history.getId() != currentObject.getId()) return;
                        Log.i(TAG, "playChannel");
                        // The start point is the schedule timestamp plus the watched seconds. For
                        // example, a timestamp of 1000 and 120 seconds give 1120.
                        playChannel(channel, (history.schedule.timestamp + history.seconds), show_preview);
                    }, TimingManager.getTimerPlayback());
            } else {
                Content content = history.content;
                // When there is an episode, the episode is played, with the series content set as
                // its parent.
                if (history.contentEpisode != null) {
                    content = history.contentEpisode;
                    content.setParent(history.content);
                }
                if (history.library != null) {
                    // Only error and age outcomes show a message; other outcome types are ignored.
                    history.library.startPlayBack(false, content, false, history.seconds, type -> {
                        switch (type) {
                            case error:
                                GlobalVar.GlobalVars().info(new Message(new Message.Error(WinTools.getString(R.string.api_error))), 3);
                                break;
                            case age:
                                GlobalVar.GlobalVars().info(new Message(new Message.Error(WinTools.getString(R.string.age_access))), 3);
                                break;
                        }
                    });
                }
            }
        }

        /**
         * Loads the current program at once. Autoplay waits for the playback timer and proceeds
         * only if the same channel is still selected.
         */
        public void startChannel(ChannelList channel, boolean show_preview) {
            if (!channel.equals(currentObject)) return;
            play_channel_id = 0;
            showFide();
            if (PreviewType.current())
                new Handler().postDelayed(() -> {
                    if (ScreenState.isFullScreen()) return; // a deep link's channel plays full screen meanwhile
                    if (currentObject instanceof ChannelList && channel.getId() == currentObject.getId()) {
                        WillPlay.set(true);
                        Log.i(TAG, "playChannel");
                        playChannel(channel, show_preview);
                    } else if (currentObject == null) {
                        action("player_pause", 0);
                    }
                }, TimingManager.getTimerPlayback());
            currentSchedule();
        }

        /**
         * Returns null for a null object, or when no class up to Object is registered.
         */
        public RunShow get(Object obj) {
            if (obj != null) {
                RunShow res;
                Class nClass = obj.getClass();
                Log.i(TAG, "getClass: " + nClass);
                // Walk up the class hierarchy until a registered handler is found
                for (; ; ) {
                    res = mClassMap.get(nClass);
                    // The superclass is taken before the break check; the loop ends once a handler
                    // is found or after Object, whose superclass is null.
                    nClass = nClass.getSuperclass();
                    if (res != null || (nClass == null)) break;
                }
                return res;
            }
            return null;
        }
    }

}
