/*
 * Base leanback rows fragment that joins the host activity's event hub and shares navigation
 * actions among subclasses. While attached, it is registered with an EventsHandler activity under
 * a unique key. Incoming events pass through call into the overridable onEvent, and outgoing ones
 * go through action. The shared helpers start playback of channels, schedule entries and videos,
 * open program and filter screens, and apply an age PIN check before adult videos. Each helper
 * returns early or defers when the fragment has no context or activity.
 */
package ag.a24h.common;

import ag.a24h.PlayActivity;
import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Content;
import ag.a24h.api.models.Filter;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.Destination;
import ag.a24h.dialog.NumbersDialog;
import ag.a24h.filters.BrowserFilterActivity;
import ag.a24h.tools.DataMain;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.common.widget.FrameBaseLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.leanback.app.RowsSupportFragment;

import es.dmoral.toasty.Toasty;

public class AtvFragment extends RowsSupportFragment implements Common, EventsFrame {
    protected static final String TAG = "ag.a24h.common.AtvFragment";
    /**
     * Unique per instance because the static counter grows with every construction. It pairs the
     * getId() value read at construction with that count.
     */
    final private String key;
    /**
     * Process-wide instance counter, never reset.
     */
    static private int nKey = 0;

    public AtvFragment(){
        nKey++;
        key = getId()+"_"+nKey;
    }

    /**
     * Saved in onCreateView and used by main() and init().
     */
    protected View mMainView;

    protected static long init_count = 1;
    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        mMainView = super.onCreateView(inflater,container,savedInstanceState);
        return  mMainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof EventsHandler)
            ((EventsHandler)getActivity()).addFrame(this.getClass().getSimpleName()+"_"+key, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() instanceof EventsHandler)
            ((EventsHandler)getActivity()).deleteFrame(this.getClass().getSimpleName()+"_"+key);
    }

    /**
     * рассылка событий
     *
     * Событие вызываемое из фрагмента.
     * отправляем корневой активити, чтобы уйти от зависимомти компонентов
     *
     * @param action
     * @param newVal
     */
    protected void action(String action, long newVal){
        // Sent only when the host activity is an EventsHandler, otherwise dropped, and always
        // without an object.
        if(getActivity() instanceof EventsHandler)
            ((EventsHandler) getActivity()).callMain(action, newVal, null);
    }
    /**
     * Unlike the two-argument form, this routes through GlobalVar instead of the host activity.
     */
    protected void action(String action, long newVal, JObject obj){
        GlobalVar.GlobalVars().runAction(action, newVal, obj);
    }


    /**
     * Прием событий от других окон их помощью вызывается обработчик
     * для дальнейшей обработки
     *
     * @param type
     * @param arg
     * @param obj
     */
    public void call(String type, long arg, JObject obj) {
        // Wraps obj as the "obj" extra so onEvent receives everything in one Intent. With a null
        // obj, no extra is added.
        Intent intent = new Intent("mainEvent");
        if(obj != null) intent.putExtra("obj", obj);
        onEvent(type, arg, intent);
    }

    /**
     * Обработка событий для перегрузки
     * @param type тип события
     * @param arg аргумент
     * @param intent доп объект
     */
    protected void onEvent(String type, long arg, Intent intent) {

    }

    // универсальные объекты
    public void playChannel(final Channel channel, long timestamp) {
        // Without access, a Destination for this channel and time is recorded with this fragment
        // as base, and the access message gets true only for a nonzero timestamp.
        if (!channel.access()){
            if (WinTools.getActivity() != null) {
                Destination.baseFragment = this;
                WinTools.getActivity().setDestination(new Destination(channel.id, "channel", timestamp));
            }
            Channel.accessMessage(channel.id, timestamp != 0);
            return;
        }
        // The timestamp is in seconds, hence the ×1000. A zero timestamp uses today's date.
        // Playback starts on both success and error, so a failed guide load never blocks it.
        channel.guideList(TimeFunc.sysDayFormat().format(timestamp != 0? timestamp*1000:System.currentTimeMillis()), new Schedule.Loader() {
            @Override
            public void onLoad(Schedule[] schedule) {
                internalPlayChannel(channel, timestamp);
            }

            @Override
            public void onError(int status, Message message) {
                internalPlayChannel(channel, timestamp);
            }
        });
    }
    private void internalPlayChannel(final Channel channel, long timestamp) {
        // Inside PlayActivity the channel plays in place, and the second flag is true only when
        // timestamp is 0. Elsewhere PlayActivity is started with the channel id and timestamp,
        // unless the fragment is already detached.
        if (WinTools.getActivity() instanceof PlayActivity)
            channel.playBack(timestamp, timestamp == 0, true, true, null);
        else {
            if (getActivity() == null) return;
            Intent intent = new Intent(getActivity(),PlayActivity.class);
            intent.setAction("PLAYBACK_CHANNEL");
            intent.putExtra("channel_id",channel.id);
            intent.putExtra("timestamp",timestamp);
            startActivityForResult(intent,100);
        }

    }
    public void showProgram(long video_id) {
        if(getContext() == null) return;
        // The target class comes from the application's programActivity setting.
        Intent intent = new Intent(getContext(), a24hApplication.programActivity);
        intent.putExtra("program_id", video_id);
        startActivityForResult(intent, 100);
    }
    // видео от кино
    public void showVideo(long video_id) {
        // A load failure is reported through GlobalVar with code 2 and nothing is played.
        Video.one(video_id, new Video.LoaderOne() {
            @Override
            public void onLoad(Video video) {
                playVideo(video);
            }

            @Override
            public void onError(int status, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    private void playVideo(final Video product) {
        // Adults-only videos need the parental PIN while AgeTime denies access. A correct code
        // calls AgeTime.setAccessTime. A wrong one reports the error with code 4 and shows a toast
        // if an activity is present.
        if (product.age >= 18 && AgeTime.notAccess()) {

            if (getActivity() == null) return;

            NumbersDialog.run(
                    (EventsActivity)getActivity(),
                    getActivity().getResources().getString(R.string.parent_control),
                    new NumbersDialog.Result() {

                        @Override
                        public boolean onSubmit(String val) {
                            boolean result = val.equals(Users.user.parental_code);
                            if (result)
                                AgeTime.setAccessTime();
                            else {
                                GlobalVar.GlobalVars().error(new Message(getString(R.string.settings_password_error)), 4L);

                                if(getActivity() != null)
                                    Toasty.error(getActivity(), getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                            }

                            return result;
                        }

                        @Override
                        public void onHide() {
                            // Re-runs playVideo after the dialog closes, so the age check is
                            // evaluated again.
                            playVideo(product);
                        }
                    }
            );
        } else {
            // Videos with more than one episode open the multi-episode screen and all others the
            // single one. Both start at episode 0 and are launched from the current activity, so
            // the result goes to that activity, not to this fragment.
            Intent intent = new Intent(WinTools.CurrentActivity(), a24hApplication.multiActivity);
            if (product.episodes.length > 1)
                intent.putExtra("video", product);
            else {
                intent = new Intent(WinTools.CurrentActivity(), a24hApplication.singleActivity);
                intent.putExtra("video", product);
            }
            intent.putExtra("episode_id", (long) 0);

            WinTools.CurrentActivity().startActivityForResult(intent, 1000);
        }

    }

    public void showFilter(long select) {
        // Program filters are searched first. A program filter gets filter_sub_id only when select
        // is a child of the found filter.
        Filter filter = Filter.searchParent(select);
        // Checked after searchParent, so the filter lookup runs even when the fragment is
        // detached.
        if (getContext() == null) return;
        if (filter != null) {
            if (getContext() != null) {
                Intent intent = new Intent(getContext(), BrowserFilterActivity.class);
                intent.putExtra("filter_id", filter.getId());
                if (filter.getId() != select)
                    intent.putExtra("filter_sub_id", select);
                intent.putExtra("filter_type", "program");
                startActivityForResult(intent, 0);
            }
        } else {
            // Fallback when no program filter matches: a video filter always receives select as
            // filter_sub_id.
            filter = Filter.searchVideo(select);
            if (filter != null) {
                Intent intent = new Intent(getContext(), BrowserFilterActivity.class);
                intent.putExtra("filter_id", filter.getId());
                intent.putExtra("filter_sub_id", select);
                intent.putExtra("filter_type", "video");
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void playContent(Content content, Schedule[] schedules) {
    }

    public void showContent(String content_id) {
    }

    protected void playGuide(final Schedule schedule) {

        // Before the fragment is attached, the call is retried every 100 ms on a new Handler until
        // a context exists, with no retry limit.
        if(getContext() == null){
            (new Handler()).postDelayed(() ->{playGuide(schedule);}, 100);
            return;
        }

        final Channel channel = DataMain.instance().get(schedule.channel_id);
        // An unknown channel, no access, or a time the channel does not offer all record a
        // Destination and show the access message instead of playing.
        if (channel == null || !channel.access() || channel.NotAvailable(schedule.timestamp) ) {
            if (WinTools.getActivity() != null) {
                Destination.baseFragment = this;
                WinTools.getActivity().setDestination(new Destination(schedule.channel_id, "channel", schedule.timestamp));
            }
            Channel.accessMessage(schedule.channel_id, true);
            return;
        }

        if (getActivity() instanceof PlayActivity) {

            // Already in the player, so the schedule is sent as a play_schedule event through
            // GlobalVar instead of starting a new activity.
            action("play_schedule", schedule.getScheduleId(), schedule);

        } else {
            Intent intent = new Intent(getContext(),PlayActivity.class);
            intent.setAction("PLAYBACK");
            intent.putExtra("schedule", schedule.id);
            startActivityForResult(intent, 100);
        }
    }


    public View main(){ return mMainView;}

    /**
     * Returns false so the fragment claims no focus by default.
     */
    public boolean focus(){return false;}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init(){
        // Makes this fragment the owner of the R.id.main view when that view is a FrameBaseLayout.
        // It does nothing while mMainView is still null.
        if( mMainView != null && mMainView.findViewById(R.id.main) != null && mMainView.findViewById(R.id.main) instanceof FrameBaseLayout)
            ((FrameBaseLayout)mMainView.findViewById(R.id.main)).owner = this;

    }

    /**
     * Consumes no keys by default, so key handling stays with the caller.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { return false; }
}
