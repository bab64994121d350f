/*
 * Shows playback progress for a video as a progress bar with labels for the elapsed or seek time
 * and for the total length. "duration" sets the bar maximum and the total label. "vodProgress"
 * updates the bar and elapsed time only while seek mode is 0, and "seekChanged" stores a seek
 * target. showSeek then uses the seek mode from DataMain to choose which of the two stored times
 * to display.
 */
package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.TimeFunc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.TimeZone;

public class VodProgressFragment extends Base24hFragment {
    private static final String TAG = VodProgressFragment.class.getSimpleName();
    private TextView mDuration;

    private ProgressBar mProgress;
    private TextView mStart;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_v4_vod_progress, container, false);
        init();
        mProgress = (ProgressBar) mMainView.findViewById(R.id.progress);
        mStart = (TextView) mMainView.findViewById(R.id.start);
        mDuration = (TextView) mMainView.findViewById(R.id.duration);
        return mMainView;
    }

    @Override
    protected void onEvent(String action, long nData, Intent intent)
    {
        super.onEvent(action, nData, intent);
        switch (action)
        {
            case "duration":
                Log.i(TAG, "duration:" + nData);
                // The maximum is the duration narrowed to int, so progress values must use the
                // same unit.
                mProgress.setMax((int)nData);
                // The default zone's raw offset is subtracted before formatting, so that a
                // formatter working in local time shows the length counted from midnight.
                mDuration.setText(TimeFunc.timeShort3().format(nData - TimeZone.getDefault().getRawOffset()));
                 break;
            case "seekChanged":
                Log.i(TAG, "seekChanged:" + nData + " mode: "+ DataMain.instance().getSeekMode());
                // For plain streams, nData is used as milliseconds directly.
                nSeekPosition = nData;
                // For streams with positions, nData is an index into img_times. It is clamped to
                // the last entry, and that entry's time in seconds, as milliseconds, becomes the shown position.
                if ( VodPlayerFragment.stream != null && VodPlayerFragment.stream.withPosition() )
                {
                    if (nSeekPosition >= VodPlayerFragment.stream.img_times.length )
                        nSeekPosition = VodPlayerFragment.stream.img_times.length-1;
                    nSeekPosition = Math.round(Double.parseDouble(VodPlayerFragment.stream.img_times[(int) nSeekPosition]) * 1000);
                }
                showSeek();
                break;
            case "vodProgress":
                // While seeking (mode not 0), playback ticks leave the bar and label alone, so the
                // seek time stays shown.
                if (DataMain.instance().getSeekMode() == 0) {
                    mProgress.setProgress((int) nData);
                    nProgress = nData;
                    showSeek();
                }
                 break;
        }
    }
    private long nSeekPosition = 0;
    private long nProgress = 0;
    private void showSeek()
    {
        // Mode 0 shows playback progress and any other mode shows the seek target; both apply the
        // same offset correction as the duration label.
        if ( DataMain.instance().getSeekMode() == 0 )
            mStart.setText(TimeFunc.timeShort3().format(new Date(nProgress - TimeZone.getDefault().getRawOffset())));
        else
            mStart.setText(TimeFunc.timeShort3().format(new Date(nSeekPosition - TimeZone.getDefault().getRawOffset())));
    }
}
