/*
 * Shows one Schedule entry as a guide card. draw() builds the title from the episode or the
 * program, loads a still frame for entries where TimeFunc.checkNow is false, writes the date and
 * time, loads two variants of the channel logo, and sizes a watched-progress line from the entry's
 * history. focus() swaps between the two logo views and flips the card colors between dark and
 * light. The logo views and their background loads are tied together through logoTargets, which
 * keeps each view's Picasso target alive.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.tools.DataMain;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class GuideBigHolder2 extends JViewHolder {
    private static final String TAG = GuideBigHolder2.class.getSimpleName();

    // Picasso holds targets weakly, so the background targets are kept here per logo view.
    private final Map<ImageView, com.squareup.picasso.Target> logoTargets = new HashMap<>();


    private GuideBigHolder2(View itemView) {
        super(itemView);
    }

    public GuideBigHolder2(ViewGroup parent, ApiViewAdapter owner) {
        this(parent == null ? null : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_v4_guide_big2,  parent, false));
        adapter = owner;
        // Key events on the card go to the owning adapter.
        itemView.setOnKeyListener(owner);
    }

    @Override
    public void focus(boolean on){
        // Focus shows the whiteback logo view in place of the blackback one, and turns the header
        // and title light with dark text; unfocus reverses this.
        ImageView channelView = (ImageView) itemView.findViewById(R.id.channelView);
        ImageView channelViewSelect = (ImageView) itemView.findViewById(R.id.channelViewSelect);
        if (on) {
            channelView.setVisibility(View.GONE);
            channelViewSelect.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.layTop).setBackgroundColor(Color.parseColor("#afafaf"));
            itemView.findViewById(R.id.guideName).setBackgroundColor(Color.parseColor("#eeeeee"));
            ((TextView)itemView.findViewById(R.id.guideName)).setTextColor(Color.parseColor("#4a4a4a"));
            ((TextView)itemView.findViewById(R.id.guideTime)).setTextColor(Color.parseColor("#4a4a4a"));

        }
        else {
            channelView.setVisibility(View.VISIBLE);
            channelViewSelect.setVisibility(View.GONE);
            ((TextView)itemView.findViewById(R.id.guideTime)).setTextColor(Color.parseColor("#eeeeee"));
            itemView.findViewById(R.id.layTop).setBackgroundColor(Color.parseColor("#212121"));
            itemView.findViewById(R.id.guideName).setBackgroundColor(Color.parseColor("#4a4a4a"));
            ((TextView)itemView.findViewById(R.id.guideName)).setTextColor(Color.parseColor("#eeeeee"));
        }
    };

    @Override
    public void draw(JObject obj) {
        super.draw(obj);
        Schedule schedule  = (Schedule) obj;
        TextView guideName = (TextView) itemView.findViewById(R.id.guideName);

        // schedule.program must be non-null even when an episode exists, since its name is read
        // first. An episode name replaces it, and a positive series number is prefixed: series 3
        // with episode "Pilot" shows "3. Pilot".
        String name = schedule.program.name;
        if (schedule.episode != null) {
            name = schedule.episode.name;
            if (schedule.episode.series>0)
                name = schedule.episode.series + ". " + name;
        }

        guideName.setText(name);
        ImageView guideView = (ImageView) itemView.findViewById(R.id.guideView);
        Channel channel = schedule.channel;
        // DataMain.get returns null, so channel stays schedule.channel. That channel must be
        // non-null, because getId is called on it before the null check below.
        if (DataMain.instance().get(channel.getId()) != null)
            channel = DataMain.instance().get(channel.getId());

        if (!TimeFunc.checkNow(schedule.timestamp)) {
            // Frame at the middle of the entry: a timestamp of 1000 and a duration of 600 give
            // 1300, so the URL is screenUrl + "1300.jpg". A schedule image replaces this URL when
            // present.
            long view_time = schedule.timestamp + schedule.duration / 2;
            if (channel != null) {
                String url = channel.screenUrl + view_time + ".jpg";
                if (schedule.img != null) {
                    url = schedule.img.src;                    Log.i(TAG, "channel image img:" + url);
                }
                Picasso.get().load(url).into(guideView);
            }
        }

        ImageView channelView = (ImageView) itemView.findViewById(R.id.channelView);
        ImageView channelViewSelect = (ImageView) itemView.findViewById(R.id.channelViewSelect);
        // Date and time go on two lines of the same text view.
        String text = schedule.date + "\n" + schedule.time();
        ((TextView)itemView.findViewById(R.id.guideTime)).setText(text);

        if (channel != null) {
            // A channel without an icon hides only the unfocused logo view.
            if (channel.icon == null || channel.icon.isEmpty()) {
                channelView.setVisibility(View.GONE);
            } else {
                // Both variants are loaded up front, so focus() only has to toggle visibility.
                channelLogo(channel, channelView, "blackback");
                channelLogo(channel, channelViewSelect, "whiteback");
                channelViewSelect.setVisibility(View.VISIBLE);
                channelView.setVisibility(View.VISIBLE);

            }
            // The focused logo ends hidden either way, matching the unfocused state until
            // focus(true) shows it.
            channelViewSelect.setVisibility(View.GONE);
        }

        updateView(schedule);
    }


    /**
     * Uses two sources. A cover with color_bg loads that image into the view through Glide, and
     * loads cover.bg separately through a Picasso target that sets it as the view's background.
     * Otherwise the view gets channel.getImage(name) with a #cccccc background, and name is used
     * only on this path. Both paths request 75x57 scaled. A NoSuchFieldError or RuntimeException
     * is printed and swallowed, leaving the view as it was.
     */
    private void channelLogo(final Channel channel, final ImageView view, final String name) {
        try {
            int w = GlobalVar.scaleVal(75);
            int h = GlobalVar.scaleVal(57);

            int w2 = GlobalVar.scaleVal(75);
            int h2 = GlobalVar.scaleVal(57);

            if (channel.cover != null && channel.cover.color_bg != null) {
                String url = channel.cover.color_bg + "?w=" + w2 + "&h=" + h2;
                Log.i(TAG, "cinema img:" + url);
                Glide.with(view.getContext())
                        .asBitmap()
                        .load(url)
                        .into(view);

                url = channel.cover.bg + "?w=" + w2 + "&h=" + h2;
                Log.i(TAG, "cinema img:" + url);
                // фон загружается отдельно и ставится как background
                com.squareup.picasso.Target target = new com.squareup.picasso.Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The bitmap becomes a background only while the view still has a context
                        // to supply resources.
                        if (view.getContext() != null) {
                            BitmapDrawable bd = new BitmapDrawable(view.getContext().getResources(), bitmap);
                            view.setBackground(bd);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // Stored before the load starts, so the target stays strongly reachable while
                // Picasso works.
                logoTargets.put(view, target);
                Picasso.get().load(url).into(target);
            }
            else {
                String url = channel.getImage(name) + "?w=" + w + "&h=" + h;
                Log.i(TAG, "cinema img:" + url);
                Glide.with(view.getContext())
                        .asBitmap()
                        .load(url)
                        .into(view);

                view.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        } catch (NoSuchFieldError | RuntimeException r) {
            r.printStackTrace();
        }
    }

    /**
     * Sizes the watched-progress line against the card's layout width. With no history, the line
     * width is 0 and the triangle is hidden.
     */
    private void updateView(Schedule schedule) {
        LinearLayout lineSee = (LinearLayout) itemView.findViewById(R.id.lineSee);

        if (schedule.history == null) {
            (itemView.findViewById(R.id.triangle)).setVisibility(View.GONE);
            lineSee.getLayoutParams().width = 0;
        } else {
            // Share of the card width watched: a width of 400 with 300 of 1200 seconds watched
            // gives 100.
            int nWidth = Math.round((float) itemView.getLayoutParams().width * schedule.history.seconds / schedule.duration);
            lineSee.getLayoutParams().width = nWidth;
            Log.i(TAG, "nWidth:" + nWidth + " seconds:" + schedule.history.seconds);
            (itemView.findViewById(R.id.triangle)).setVisibility(schedule.history.seconds * 100f / schedule.duration < 80f?View.GONE:View.VISIBLE);
        }
    }

}
