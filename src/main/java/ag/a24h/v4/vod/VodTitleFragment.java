/*
 * Shows the title panel of the video player: on "vodVideo" or "initVideo" it reads the Video
 * object from the intent extra "obj" and fills in the title, an age badge and a subtitle line. A
 * zero event value shows the video's description, and any other value is looked up as an episode
 * whose title is shown, or an empty line if none is found.
 */
package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.a24h.common.Base24hFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VodTitleFragment extends Base24hFragment {
    private TextView mTitleView;
    private TextView mVideoView;
    private TextView prodAge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_v4_vod_title, container, false);

        // Runs before the views are looked up, so the text views are null until this method
        // returns.
        init();

        mTitleView = mMainView.findViewById(R.id.mainTitle);
        mVideoView = mMainView.findViewById(R.id.videoTitle);
        prodAge = mMainView.findViewById(R.id.prodAge);

        return mMainView;
    }

    @Override
    protected void onEvent(String event, long value, Intent data) {
        super.onEvent(event, value, data);
        if ("vodVideo".equals(event) || "initVideo".equals(event) ) {
            Video cur = (Video) data.getSerializableExtra("obj");
            if (cur == null )
                return;
            mTitleView.setText(cur.name);
            // The badge reads, for example, "16+" for age 16 and is hidden when the age is zero or
            // less.
            if( cur.age > 0 ){
                prodAge.setText(cur.age + "+");
                prodAge.setVisibility(View.VISIBLE);
            }else
                prodAge.setVisibility(View.GONE);

            if (value == 0)
                mVideoView.setText(cur.description);

            else {
                Video.Episode episode = cur.get( value );
                if(episode!=null)
                    mVideoView.setText( episode.title  );
                else
                    mVideoView.setText( "" );
            }
        }
    }
}
