/*
 * Shows the current programme of the playing schedule entry: its title, age rating, and
 * description or episode name. Events drive it. "progress" stores the playback time in ms, and in
 * live mode it drops the entry and sends "search_guide" once the time leaves the entry's span.
 * "prevGuide" restarts the current programme when it is more than 60 s in; otherwise it goes on to
 * the "nextGuide" case. drawGuide saves the entry's id in the "guide" preference and fills the
 * views.
 */
package ag.a24h.frame;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Schedule;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GuideFragment extends Base24hFragment {
    private static final String TAG = GuideFragment.class.getSimpleName();

    /**
     * Holds the last "progress" time in ms.
     */
    private long nProgress = 0;
    /**
     * The current schedule entry. Its timestamp and duration are in seconds, which is why they are
     * multiplied by 1000 when compared with ms times.
     */
    private Schedule guide;
    private TextView mTitle;
    private TextView mProdAge;
    private TextView mProdTitle;

    @Override
    protected void onEvent(String key, long nTime, Intent data) {
        switch (key) {
            case "search_guide":
                long nEpg = nTime;
                if (nTime == 0) {
                    nEpg = System.currentTimeMillis();
                }
                Log.i(TAG, "GuideSearch:" + TimeFunc.dateFormat().format(nTime));
                break;
            case "channel":
                mTitle.setText("");
                break;
            case "view_channels":
                mTitle.setText("");
                // For this event nTime is a channel id, and the channel's name fills the title
                // view.
                Channel cnl = DataMain.instance().get(nTime);
                if (cnl != null) {
                    mProdTitle.setText(cnl.name);
                }
                break;
            case "guideUpdate":
                drawGuide();
                break;
            case "prevGuide":
                if (guide == null) {
                    break;
                }
                DataMain.instance().setSeekMode(0);
                // This is the number of seconds into the programme. With nProgress 1000100000 ms
                // and timestamp 1000000 s it is 100, which is over 60, so playback pauses and the
                // programme restarts. At 30 s it goes on to the next case.
                Log.i(TAG, "Prev:" + ((nProgress / 1000L) - guide.timestamp));
                if (nProgress / 1000L - guide.timestamp > 60) {
                    Log.i(TAG, "Prev:" + ((nProgress / 1000L) - guide.timestamp) + "  --- play");
                    action("pause", 0);
                    playBack(guide);
                    break;
                }
                // near the start of the program: handled like "nextGuide"
            case "nextGuide":
                if (guide != null) {
                    DataMain.instance().setSeekMode(0);
                    Log.i(TAG, "Prev: prevGuide!!!");
                    long guideTime = (key.equals("nextGuide") ? guide.timestamp + guide.duration : guide.timestamp) * 1000L;
                    TimeFunc.sysDayFormat().format(guideTime);
                }
                break;
            case "progress":
                nProgress = nTime;
                // The check runs only in seek mode 0 and only outside the span [timestamp,
                // timestamp+duration]. With timestamp 1000 and duration 600, the span is 1000000
                // to 1600000 ms, so 1600001 triggers. guide is cleared first, so later ticks do
                // not send again.
                if (guide != null && DataMain.instance().getSeekMode() == 0 &&
                        (nTime < guide.timestamp * 1000L || nTime > (guide.timestamp + guide.duration) * 1000L)
                ) {
                    Log.i(TAG, "search_guide:" + nTime);
                    guide = null;
                    action("search_guide", nTime);
                }
                break;
            case "showGuide":
                // Here nTime is in seconds, since it is multiplied by 1000 for formatting.
                Log.i(TAG, "showGuide:" + nTime + " time:" + TimeFunc.timeShort().format(nTime * 1000L));
                break;
        }
    }

    private void selectGuide(Schedule[] channels, boolean nNext) {
        Schedule select = channels[0];
        Log.i(TAG, "selectGuide:" + channels.length + " next:" + nNext);
        for (Schedule item : channels) {
            if (guide != null) {
                if (item.id.equals(guide.id) && !nNext) {
                    Log.i(TAG, "PlayBack:" + select.program.name + " current:" + guide.program.name);
                    playBack(select);
                    return;
                } else {
                    if (guide.id.equals(select.id) && nNext) {
                        Log.i(TAG, "next: " + item.program.name + " |> " + TimeFunc.dateFormat().format(item.timestamp * 1000L));
                        playBack(item);
                        return;
                    }
                }
            }
            select = item;
        }
    }

    private void playBack(Schedule item) {
        // guide is cleared before the entry plays, so the "progress" check stays off until a new
        // entry is set.
        guide = null;
        item.playBack(null);
        Log.i(TAG, "playBack:" + item.program.name + "|" + item.timestamp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The text views are bound here, and onEvent writes to them, so events need the view to
        // exist.
        View back = inflater.inflate(R.layout.fragment_guide, container, false);
        mTitle = back.findViewById(R.id.guide_title);
        mProdTitle = back.findViewById(R.id.prodTitle);
        mProdAge = back.findViewById(R.id.prodAge);

        return back;
    }


    private void showGuide(Schedule[] guides, long nTime) {
        for (Schedule item : guides) {
            if (item.timestamp <= nTime && item.etm() > nTime) {
                if (guide == null || !item.id.equals(guide.id)) {
                    guide = item;
                    drawGuide();
                }
                break;
            }
        }
    }

    private void Search(Schedule[] guides, long nTime) {
        try {

            if (guide == null ||
                    guide.timestamp * 1000L < nTime ||
                    (guide.timestamp + guide.duration) * 1000L > nTime) {
                guide = null;
                if (guides.length == 0) {
                    showEmptyGuide();
                }
            }
            showGuide(nTime);
        } catch (StackOverflowError error) {
            error.printStackTrace();
        }
    }

    private void showEmptyGuide() {
    }

    private void showGuide(long nProgress){
        if (guide != null) {
            drawGuide();
            action("guideUpdate", nProgress);
        }
    }

    private void drawGuide() {
        if (guide == null)
            return;
        Log.i(TAG, "Guide:" + guide.program.name);

        // The entry's id is saved in the "guide" preference before the views are filled.
        GlobalVar.GlobalVars().setPrefStr("guide", guide.getStrId());

        onLoad();
    }

    private void onLoad() {
        if (guide == null)
            return;

        // The age badge reads e.g. "16+" and is hidden when the age is 0 or less.
        if (guide.program.age > 0) {
            mProdAge.setText(guide.program.age + "+");
            mProdAge.setVisibility(View.VISIBLE);
        } else {
            mProdAge.setVisibility(View.GONE);
        }
        Program prod = guide.program;
        // Without an episode, the subtitle is the programme's short description; otherwise it is
        // the episode name.
        if (guide.episode == null) {
            mProdTitle.setText(prod.name);
            mTitle.setText(prod.shortDescription);
        } else {
            mProdTitle.setText(prod.name);
            mTitle.setText(guide.episode.name);
        }

    }


}
