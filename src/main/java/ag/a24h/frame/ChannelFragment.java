/*
 * Shows the name, number and logo of one channel in a small panel. Two events drive it:
 * "view_channels" carries a channel id in nProgress, and "channel" reads the stored "channel"
 * preference, then draws that channel on the UI thread. showLogo picks between a coloured cover
 * and a "blackback" image, or clears the logo when neither exists. onCreateView must run before
 * any event, since it binds mMain, channelView and numberView, which showLogo uses.
 */
package ag.a24h.frame;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ChannelFragment extends Base24hFragment {
    private final static String TAG = ChannelFragment.class.getSimpleName();

    private TextView channelView;
    private TextView numberView;
    private View mMain;
    /**
     * Picasso holds its targets only weakly, so this field keeps the background target alive until
     * its bitmap arrives.
     */
    private Target mBgTarget;

    @Override
    protected void onEvent(String event, long nProgress, Intent data) {
        switch (event) {
            case "view_channels":
                // Here nProgress is a channel id. An unknown id leaves the panel as it was.
                Channel cnl = DataMain.instance().get(nProgress);
                if (cnl != null) {
                    showLogo(cnl);
                }
                break;
            case "channel":
                // The default 1 is used when no channel has been stored yet.
                long catalog = GlobalVar.GlobalVars().getPrefInt("channel",1);
                Channel current = DataMain.instance().get(catalog);
                if (current != null) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // showLogo touches views, so it is posted to the UI thread instead of
                        // running on the event's thread.
                        activity.runOnUiThread(() -> {
                            showLogo(current);
                        });
                    }
                }
                break;
        }
    }

    private void showLogo(Channel cnl) {
        // Once the fragment is detached, the views are left alone.
        if (getActivity() == null){
            return;
        }
        channelView.setText(cnl.name);
        numberView.setText(String.valueOf(cnl.num));

        ImageView imageView = mMain.findViewById(R.id.channelLogo);

        // The scaled size goes into the image URLs as w/h query parameters. For example, if
        // scaleVal returned 300 and 168, the URL becomes cover + "?w=300&h=168".
        final int width = GlobalVar.scaleVal(150);
        final int heigth = GlobalVar.scaleVal(84);
        String imgUrl = null;
        if (cnl.cover != null && cnl.cover.color_bg != null) {
            imgUrl = cnl.cover.color_bg + "?w=" + width + "&h=" + heigth;
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .into(imageView);

            // The old background is cleared first. It stays empty unless the optional bg image
            // below loads.
            imageView.setBackground(null);
            String bg = cnl.cover.bg;
            if (bg != null && !bg.isEmpty()) {
                imgUrl = bg + "?w=" + width + "&h=" + heigth;
                // On success the target sets the loaded bitmap as the logo's background behind the
                // Glide foreground. A failed load leaves the background empty.
                mBgTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable background = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
                        imageView.setBackground(background);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                Picasso.get().load(imgUrl).into(mBgTarget);

            }
        }else {
            // This branch runs when the channel has no colour cover. The "blackback" image is used
            // instead, on a solid grey background.
            String imgFile = cnl.getImage("blackback");
            if (imgFile == null || imgFile.isEmpty()) {
                // If there is no image at all, the logo becomes transparent and empty, so the
                // previous channel's logo is not left showing.
                imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
                imageView.setImageBitmap(null);
            } else {

                imgUrl = imgFile + "?w=" + width + "&h=" + heigth;
                Log.i(TAG, "cinema img:" + imgUrl);

                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(imgUrl)
                        .into(imageView);

                // установка сплошного цвета кружка
                imageView.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // mMain is kept because showLogo looks up the logo view in it on every call.
        mMain = inflater.inflate(R.layout.fragment_channel, container, false);

        init();

        numberView = mMain.findViewById(R.id.channel_number);
        channelView = mMain.findViewById(R.id.channel_title);

        return mMain;
    }
}
