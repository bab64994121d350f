package ag.a24h._leanback.playback.epg;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h.api.Message;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.databinding.FragmentEpgSchedulesBinding;
import ag.a24h.dialog.PasswordDialog;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The guide's programme column, right of the channels: the programmes of the channel the channel
 * column shows ("show_schedule"), focused by RIGHT there ("focus_schedule"). CENTER plays a
 * programme: a past one from the archive, any other the channel live. LEFT returns to the channel.
 */
public class EpgSchedulesFragment extends Base24hFragment {

    private FragmentEpgSchedulesBinding binding;
    private EpgVerticalGrid verticalGridSupportFragment;
    private ChannelList channel;
    private ScheduleContent[] schedules = new ScheduleContent[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEpgSchedulesBinding.inflate(inflater, container, false);
        mMainView = binding.getRoot();
        init();

        verticalGridSupportFragment = (EpgVerticalGrid) getChildFragmentManager().findFragmentById(R.id.schedulesList);
        if (verticalGridSupportFragment != null)
            verticalGridSupportFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> play((ScheduleContent) item));
        return mMainView;
    }

    @Override
    protected void onEvent(String action, long id, Intent intent) {
        super.onEvent(action, id, intent);
        switch (action) {
            case "show_schedule":
                showSchedule((ChannelList) intent.getSerializableExtra("obj"));
                break;
            case "focus_schedule":
                // Only a column with programmes takes the focus.
                if (schedules.length == 0) break;
                Metrics.page("play_epg_schedules", id);
                verticalGridSupportFragment.getVerticalGridView().requestFocus();
                binding.focusSchedule.setVisibility(View.VISIBLE);
                break;
            // The focus frame marks the column while it holds the focus.
            case "return_channel":
            case "epg_will_hide":
            case "hide_epg":
            case "hide_epg_quick":
                binding.focusSchedule.setVisibility(View.GONE);
                break;
        }
    }

    private void showSchedule(ChannelList channel) {
        this.channel = channel;
        binding.channelTitle.setText(channel.name);
        channel.scheduleContent(new ScheduleContent.Loader() {
            @Override
            public void onLoad(ScheduleContent[] list) {
                if (channel != EpgSchedulesFragment.this.channel) return;
                schedules = list;
                ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(list);
                binding.emptyEpg.setVisibility(list.length == 0 ? View.VISIBLE : View.GONE);
                // The programme on air is selected, the first one when none is.
                int position = 0;
                for (int i = 0; i < list.length; i++)
                    if (TimeFunc.checkNow(list[i].endTimeReal())) {
                        position = i;
                        break;
                    }
                if (list.length > 0)
                    verticalGridSupportFragment.setSelectedPositionQuick(position);
            }

            @Override
            public void onError(int code, Message message) {
                if (channel != EpgSchedulesFragment.this.channel) return;
                schedules = new ScheduleContent[0];
                ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(schedules);
                binding.emptyEpg.setVisibility(View.VISIBLE);
            }
        });
    }

    private void play(ScheduleContent schedule) {
        // A programme that has ended plays from the archive; the one on air (or a later one) is the
        // channel live, as the channel column starts it.
        if (TimeFunc.checkNow(schedule.endTimeReal()))
            action("channel_play", channel.getId(), channel);
        else
            schedule.startPlayBack(type -> {
                switch (type) {
                    case ok:
                        action("hide_epg", 0);
                        break;
                    // A paid channel offers its packets, as the channel column does; a purchase
                    // plays the programme again.
                    case access:
                        if (WinTools.getActivity() != null && PlaybackManagerFragment.payAvailable) {
                            PayDialog payDialog = new PayDialog(WinTools.getActivity());
                            payDialog.setChannelList(channel, schedule.startTimeReal());
                            payDialog.setShowContent(true);
                            payDialog.show();
                            payDialog.setOnDismissListener(dialogInterface -> {
                                if (!payDialog.isCancel())
                                    play(schedule);
                            });
                        }
                        break;
                    // An adult channel asks for the parental PIN first.
                    case age:
                        new Handler().postDelayed(() -> PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                            @Override
                            public void success() {
                                AgeTime.setAccessTime();
                                play(schedule);
                            }

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void failed() {
                            }
                        }), 100);
                        break;
                }
            }, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    action("return_channel", channel.getId(), channel);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }
        return super.dispatchKeyEvent(event);
    }
}
