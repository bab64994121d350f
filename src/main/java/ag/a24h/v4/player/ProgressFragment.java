/*
 * Draws a two-hour timeline of the current channel's schedule centred on the seek position, and
 * moves a current-time marker along it. onEvent takes playback progress, channel and seek changes,
 * stores them as seconds and calls updateView. updateView throttles itself, loads two days of
 * guide, then hands the schedule and seek position to the inner ProgressLineView. The view maps
 * seconds to pixels at 1280 units per two hours, with the seek position at 640, so one hour either
 * side is visible. It also places the start and end labels of the programme under the seek
 * position.
 */
package ag.a24h.v4.player;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ProgressFragment extends Base24hFragment {

    /**
     * Playback position in epoch seconds, taken from the progress event, whose value is in
     * milliseconds.
     */
    private long nCurrentTime = 0;
    /**
     * Position being previewed, in seconds; it follows nCurrentTime while the seek mode is 0 and
     * is otherwise set by seekChanged.
     */
    private long nSeekPos = 0;
    /**
     * Wall-clock millis of the last refresh that passed the 100 ms throttle in updateView.
     */
    private long nUpdateTime = 0;
    /**
     * Guard against overlapping updates; it stays set while guide loading is in flight and is
     * cleared on every exit path of updateView, including both loader callbacks.
     */
    private boolean isUpdateView = false;

    private TextView txStart;
    private TextView txEnd;
    private ProgressLineView mDraw;
    private Channel mChannel;
    private View mCurrentTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_v4_progress, container, false);

        init();

        txStart = mMainView.findViewById(R.id.tmStart);
        txEnd = mMainView.findViewById(R.id.tmEnd);

        // The line view is added after inflation, so it lies above the layout's children until the
        // labels and marker are brought to front below.
        mDraw = new ProgressLineView(getActivity());
        mDraw.setBackgroundColor(Color.parseColor("#aa202020"));

        ((ViewGroup) mMainView).addView(mDraw);

        // The cast assumes the inflated root is a FrameLayout, since addView gave mDraw that
        // parent's default params; the scaled 40 height matches the h used in drawGuide.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDraw.getLayoutParams();
        params.height = GlobalVar.scaleVal(40);

        // Brought forward so the time labels are drawn over the line view rather than hidden under
        // it.
        txStart.bringToFront();
        txEnd.bringToFront();

        mCurrentTime = mMainView.findViewById(R.id.currentTime);
        mCurrentTime.bringToFront();

        return mMainView;
    }

    protected void onEvent(String action, long val, Intent intent) {
        switch (action) {
            case "progress":
                if (nCurrentTime != val) {
                    // The value arrives in milliseconds and is kept in seconds, so a val of 90500
                    // is stored as 90.
                    nCurrentTime = val / 1000;
                    // Seek mode 0 means the bar follows playback, so the preview position is kept
                    // equal to it.
                    if (DataMain.instance().getSeekMode() == 0)
                        nSeekPos = nCurrentTime;
                    updateView();
                }
                break;

            case "channel":
                if (mChannel == null || mChannel.getId()!= val) {
                    mChannel = DataMain.instance().get((int) val);
                    updateView();
                }
                break;

            case "seekChanged": //уходим на Seek
                // Here val is already in seconds, as SeekBarFragment2 sends its millisecond
                // position divided by 1000.
                if (nSeekPos != val) {
                    nSeekPos = val;
                    updateView();
                }
                break;

        }

    }

    /**
     * Maps a span of seconds to unscaled pixels at 1280 per two hours: 3600 s gives 640, and 600 s
     * gives about 106.
     */
    private long tm2Pos(long tm) {
        return Math.round((tm * 1280) / (3600 * 2));
    }

    private void updateView() {
        // Nothing can be placed until a first progress value has arrived.
        if (nCurrentTime == 0)
            return;
        try {

            if (isUpdateView)
                return;

            isUpdateView = true;

            // At most one refresh runs per 100 ms; the guard is released so a later call can
            // proceed.
            if ((System.currentTimeMillis() - nUpdateTime) < 100) {
                isUpdateView = false;
                return;
            }

            nUpdateTime = System.currentTimeMillis();

            // Offset from a base of 638 by how far the preview lags playback: a seek 600 s behind
            // gives 638 + 106 = 744 before scaling, so the marker moves right of centre while the
            // line stays centred on the seek position.
            int nCurrent = (int) tm2Pos(nCurrentTime - nSeekPos) + 640 - 2;

            nCurrent = GlobalVar.scaleVal(nCurrent);

            if (getActivity() == null) {
                isUpdateView = false;
                return;
            }

            final Button mSeekView = getActivity().findViewById(R.id.seekBar);
            // Redraws only while the activity's seek button has focus, which is when the seek
            // controls are in use.
            if ((mSeekView == null) || !mSeekView.isFocused()) {
                isUpdateView = false;
                return;
            }

            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCurrentTime.getLayoutParams();
            if (params != null) {
                params.leftMargin = nCurrent;
                mCurrentTime.setLayoutParams(params);

                // Day strings for the day before and the day of the shown position (the seek
                // position, or playback when seek is 0), so that a window crossing midnight still
                // has guide data.
                String day = TimeFunc.sysDayFormat().format((((nSeekPos == 0) ? nCurrentTime : nSeekPos) - 86400) * 1000L);
                String d2 = TimeFunc.sysDayFormat().format((nSeekPos == 0 ? nCurrentTime : nSeekPos) * 1000L);

                // Guide data comes from the channel of ChannelList.getCurrent(), falling back to
                // the profile channel, not from mChannel.
                Channel channel = DataMain.instance().get(
                        (ChannelList.getCurrent() == null ? Profiles.getChannel() : ChannelList.getCurrent()).id);
                if (channel != null)

                    channel.guideList(day, new Schedule.Loader() {
                        @Override
                        public void onLoad(Schedule[] list) {

                            // The second day is requested only after the first has loaded; the
                            // list passed to onLoad is not used, and channel.all() is drawn
                            // instead.
                            channel.guideList(d2, new Schedule.Loader() {
                                @Override
                                public void onLoad(Schedule[] list) {
                                    isUpdateView = false;
                                    Schedule[] newList = channel.all();
                                    mDraw.set(newList, nSeekPos);
                                    mDraw.invalidate();
                                }

                                @Override
                                public void onError(int nError, Message data) {
                                    isUpdateView = false;
                                    GlobalVar.GlobalVars().error(data, 2);
                                }
                            });
                        }

                        @Override
                        public void onError(int nError, Message data) {
                            isUpdateView = false;
                            GlobalVar.GlobalVars().error(data, 2);
                        }
                    });
                else
                    isUpdateView = false;
            } else {
                isUpdateView = false;
            }

        } catch (NullPointerException e) {
            // A null view or activity part-way through ends the update and frees the guard.
            e.printStackTrace();
            isUpdateView = false;

        }
    }

    /**
     * Paints each schedule entry as a coloured block along a line centred on tm, covering one hour
     * before and one hour after it.
     */
    public class ProgressLineView extends View {
        Paint paint;
        Paint newGuide;
        Paint newGuide2;
        Paint paintActive;
        Paint stroke;
        /**
         * Schedule to draw and the centre time in seconds, both supplied by set before invalidate.
         */
        Schedule[] list;
        long tm;

        public ProgressLineView(Context context) {
            super(context);
            init();
        }

        public ProgressLineView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#cc3f70aa"));
            paint.setStyle(Paint.Style.FILL);

            newGuide = new Paint();
            newGuide.setColor(Color.parseColor("#cc4a4a4a"));
            newGuide.setStyle(Paint.Style.FILL);

            newGuide2 = new Paint();
            newGuide2.setColor(Color.parseColor("#dd00FF00"));
            newGuide2.setStyle(Paint.Style.FILL);

            paintActive = new Paint();
            paintActive.setColor(Color.parseColor("#FFFFFF"));
            paintActive.setStyle(Paint.Style.FILL);

            stroke = new Paint();
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(2.0f);
            stroke.setColor(Color.parseColor("#FFFFFF"));
        }

        void set(Schedule[] list, long tm) {
            this.list = list;
            this.tm = tm;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Wall clock in seconds, used to tell apart programmes that have not aired yet.
            long tmPlay = System.currentTimeMillis() / 1000;
            // The visible window is one hour either side of tm, which tm2Pos maps to 0..1280.
            long week = tm - 3600;
            long tweek = tm + 3600;

            // The labels are hidden while there is no guide data and shown again once entries
            // exist.
            if (list == null || list.length == 0) {
                txStart.setVisibility(View.GONE);
                txEnd.setVisibility(View.GONE);

            } else {
                txStart.setVisibility(View.VISIBLE);
                txEnd.setVisibility(View.VISIBLE);
            }

            if (list != null && list.length > 0) {
                for (Schedule s : list) {

                    // Entries ending at or before the window start, or starting at or after its
                    // end, are off-screen.
                    if ((s.etm() <= week) || (s.timestamp >= (tweek)))
                        continue;

                    if (!(((s.etm() > week && s.etm() < tweek)) ||
                            (s.timestamp > week && s.timestamp < tweek) ||
                            (s.timestamp < week && s.timestamp < tweek)))
                        continue;

                    // The programme containing tm gets the start and end labels and a white fill;
                    // the start label is shifted left by a scaled 62 so it sits before the block's
                    // left edge.
                    if (s.etm() > tm && s.timestamp <= tm) {
                        txStart.setText(s.time());
                        txEnd.setText(s.timeEnd());

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) txStart.getLayoutParams();
                        if (params != null) {
                            params.leftMargin = (int) (tm2Pos(s.timestamp) - GlobalVar.scaleVal(62));
                            txStart.setLayoutParams(params);
                        }

                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) txEnd.getLayoutParams();
                        if (params != null) {
                            params2.leftMargin = (int) tm2Pos(s.etm());
                            txEnd.setLayoutParams(params2);
                        }

                        drawGuide(canvas, s, paintActive, paintActive);
                        continue;
                    }

                    // Programmes starting after now are grey with a white edge; past and current
                    // ones are blue with a white outline stroke.
                    if (tmPlay < s.timestamp) {
                        drawGuide(canvas, s, newGuide, paintActive);
                        continue;
                    }

                    drawGuide(canvas, s, paint, stroke);
                }

            }
        }

        /**
         * Scaled pixel for an absolute time relative to tm: tm itself maps to 640, tm - 1800 to
         * 320, and tm + 3600 to 1280, before scaling.
         */
        long tm2Pos(long tm) {
            return GlobalVar.scaleVal(Math.round(((tm - this.tm) * 1280) / (3600 * 2)) + 640);
        }

        void drawGuide(Canvas canvas, Schedule s, Paint p, Paint stroke) {
            long h = GlobalVar.scaleVal(40);
            long st = tm2Pos(s.timestamp);
            long e = tm2Pos(s.etm());

            // The block stops one pixel short of the end, where the stroke paint draws a 1 px
            // edge; -5 and h + 10 stretch it past the view's top and bottom.
            canvas.drawRect(st, -5, e - 1, h + 10, p);
            canvas.drawRect(e - 1, -5, e, h + 10, stroke);

            long now = System.currentTimeMillis() / 1000;
            // For a programme on air now, the part from the present moment to its end is overlaid
            // in grey.
            if (s.timestamp < now && now < s.etm()) {

                long n = tm2Pos(now);
                // During live playback from a channel list, the overlay starts at the playback
                // position instead of the wall clock.
                if (ChannelList.getCurrent() != null && Channel.bPlaybackLive)
                    n = tm2Pos(nCurrentTime);

                long en = tm2Pos(s.etm());
                canvas.drawRect(n + 1, -5, en - 1, h + 10, newGuide);
                canvas.drawRect(n, -5, en, h + 10, newGuide);
            }
        }
    }
}
