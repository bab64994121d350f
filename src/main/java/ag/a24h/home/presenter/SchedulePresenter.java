/*
 * Binds a large programme-guide card. It shows a title built from the program or episode, the date
 * and time, the channel logo in two variants, and a progress bar with a finished marker taken from
 * viewing history. Text and background colours are read once in onCreateViewHolder into fields
 * shared by every card of this presenter. focus() swaps those colours and shows the whiteback logo
 * in place of the blackback one. Bind always ends with focus() for the view's current focus, so a
 * recycled card matches its state even if the earlier steps threw IllegalStateException.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SchedulePresenter extends Presenter {

    private static final String TAG = "SchedulePresenter";
    /**
     * These colour fields are filled by onCreateViewHolder and read by focus(). Each new holder
     * overwrites them with the same resource values.
     */
    private int text_color;
    private int text_color_focus;
    private int menu_bg;
    private int menu_bg_focus;
    private int menu_bg2;
    private int menu_bg_focus2;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_v4_guide_big, viewGroup, false);
        text_color = view.getResources().getColor(R.color.schedule_text); ;
        text_color_focus = view.getResources().getColor(R.color.schedule_text_focus);
        menu_bg = view.getResources().getColor(R.color.schedule_background);
        menu_bg_focus = view.getResources().getColor(R.color.schedule_background_focus);
        menu_bg2 = view.getResources().getColor(R.color.schedule_background2);
        menu_bg_focus2 = view.getResources().getColor(R.color.schedule_background_focus2);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        DataObjectAdapter.DataView dataView = (DataObjectAdapter.DataView) item;
        Schedule ch = (Schedule) dataView.object;
        // The first card gets a scaled left margin of 30 and the rest zero, resetting whatever a
        // recycled view carried. The parent's params must be FrameLayout params.
        if (dataView.position == 0){
            ((FrameLayout.LayoutParams)viewHolder.view.getLayoutParams()).setMargins(GlobalVar.scaleVal( 30),0,0,0);
        } else {
            ((FrameLayout.LayoutParams)viewHolder.view.getLayoutParams()).setMargins(0,0,0,0);
        }
        View view = viewHolder.view;
        try {

            TextView mDate = view.findViewById(R.id.guideName);
            String title;

            title = ch.program.name;
            // The episode name wins over the program name, and a positive series number is
            // prefixed: series 3 "Pilot" becomes "3. Pilot".
            if (ch.episode != null) {
                title = ch.episode.name;
                if (ch.episode.series > 0)
                    title = ch.episode.series + ". " + title;
            }

            mDate.setText(title);
            ImageView guideView = view.findViewById(R.id.guideView);
            Channel btn = ch.channel;
            view.findViewById(R.id.hd).setVisibility(btn != null && btn.hd ? View.VISIBLE : View.GONE);
            ImageView mCharts = view.findViewById(R.id.channelView);
            ImageView chan_sel = view.findViewById(R.id.channelViewSelect);
            // The date goes on the first line and ch.time() on the second.
            String date = "" + ch.date + "\n" + ch.time();
            TextView mTime = view.findViewById(R.id.guideTime) ;
            mTime.setText(date);
            // Both logos are loaded and made visible here; the focus() call at the end of bind
            // hides the one that does not match the focus state.
            if (btn != null) {
                channelLogo(btn, mCharts, "blackback");
                channelLogo(btn, chan_sel, "whiteback");
                chan_sel.setVisibility(View.VISIBLE);
                mCharts.setVisibility(View.VISIBLE);
            }

            // The triangle and bar start hidden, and updateView shows them again only when there
            // is history.
            view.findViewById(R.id.triangle).setVisibility(View.GONE);
            view.findViewById(R.id.lineSee).setVisibility(View.GONE);
            view.setOnFocusChangeListener((view1, b) -> {
                focus(view1, b);
            });
            updateView(ch, view);

        } catch ( IllegalStateException e ) {
            e.printStackTrace();

        }

        // This call sits outside the try, so colours and the logo choice are applied even when
        // binding threw.
        focus(view, view.hasFocus());
    }

    /**
     * Focused, the card shows the whiteback logo and focus colours on the header and title;
     * unfocused, it shows the blackback logo and the plain colours. It relies on
     * onCreateViewHolder having filled the colour fields.
     */
    protected void focus(View view, boolean focus){
        ImageView mCharts = view.findViewById(R.id.channelView);
        ImageView chan_sel = view.findViewById(R.id.channelViewSelect);
        if (focus){
            mCharts.setVisibility(View.GONE);
            chan_sel.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layTop).setBackgroundColor(menu_bg_focus2);
            view.findViewById(R.id.guideName).setBackgroundColor(menu_bg_focus);
            ((TextView)view.findViewById(R.id.guideName)).setTextColor(text_color_focus);
            ((TextView)view.findViewById(R.id.guideTime)).setTextColor(text_color_focus);
        } else {
            mCharts.setVisibility(View.VISIBLE);
            chan_sel.setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.guideTime)).setTextColor(text_color);
            ((TextView)view.findViewById(R.id.guideName)).setTextColor(text_color);
            view.findViewById(R.id.layTop).setBackgroundColor(menu_bg2);
            view.findViewById(R.id.guideName).setBackgroundColor(menu_bg);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
    /**
     * Loads a logo at a scaled 75 by 57 into the given view. A cover with a colour image gets that
     * image via Glide in front and the cover background via Picasso behind. Otherwise the channel
     * image for bg_color is shown on grey. Argument and out-of-memory errors are printed and leave
     * the view as it was.
     */
    private void channelLogo(Channel btn, ImageView mCharts,  String bg_color){
        int width = GlobalVar.scaleVal( 75);
        int height = GlobalVar.scaleVal( 57);

        try {
            if(btn.cover != null && btn.cover.color_bg != null){
            String img_src = btn.cover.color_bg + "?w=" + width + "&h=" + height;
            Log.i(TAG, "cinema img:" + img_src);
                Glide.with(mCharts.getContext()).asBitmap().load(img_src)
                        .into(mCharts);
                // The same size parameters are added to the background URL.
                img_src = btn.cover.bg + "?w=" + width + "&h=" + height;
                Log.i(TAG, "cinema img:" + img_src);

                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable d = new BitmapDrawable(mCharts.getContext().getResources(), bitmap);
                        mCharts.setBackground(d);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // The view keeps the target reachable until the load completes.
                mCharts.setTag(R.id.channelView, target);
                Picasso.get().load(img_src).into(target);
        } else {

            // bg_color picks the variant, "blackback" or "whiteback", as passed from bind.
            String img_src = btn.getImage(bg_color) + "?w=" + width + "&h=" + height;
            Log.i(TAG, "cinema img:" + img_src);
            Glide.with(mCharts.getContext()).asBitmap().load(img_src).into(mCharts);
            mCharts.setBackgroundColor(Color.parseColor("#cccccc"));
        }

        } catch (IllegalArgumentException | OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    private void updateView(Schedule ch, View view){
        LinearLayout lineSee = view.findViewById(R.id.lineSee);

        if (ch.history == null){
            view.findViewById(R.id.triangle).setVisibility(View.GONE);
            lineSee.getLayoutParams().width = 0;
        } else {
            // Bar width is the card's layout width times the watched fraction, rounded: 300 of
            // 1200 seconds on a 400-wide card gives 100.
            int nWidth = Math.round((float) view.getLayoutParams().width *
                    (float) ch.history.seconds / (float) ch.duration);
            lineSee.getLayoutParams().width = nWidth;
Log.i(TAG, "nWidth:" + nWidth + " seconds:" + ch.history.seconds);

            lineSee.setVisibility(View.VISIBLE);
            // The triangle shows from 80% watched. 960 of 1200 seconds gives 80.0, which is not
            // below 80, so it shows; 959 gives about 79.9 and hides it.
            if (!((float) ch.history.seconds * 100.0F / (float) ch.duration < 80.0F)) {
                view.findViewById(R.id.triangle).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.triangle).setVisibility(View.GONE);
            }
        }
    }
}
