/*
 * Binds a channel tile on promo pages. It takes the channel from the bound item, loads a sized
 * logo with Glide, and reports focus and click events to Metrics. When the channel has a cover
 * with a colour image, that image goes into the ImageView, and the cover background is loaded
 * separately into the view's background through a hand-built Glide target kept in the view's tag.
 * Otherwise a logo variant is shown over a grey background. Each bind first clears the target that
 * the previous bind of the same recycled view left in the tag.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Channel;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/*
* презентация канала для промо страниц
*/
public class ChannelPresenter extends Presenter {
    private static final String TAG = "ChannelPresenter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_promo_channel, viewGroup, false);
        return new ViewHolder(view);
    }

    /*
    * заполнение/биндинг на доступное место.
    */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item is either a DataObjectAdapter.DataView wrapping the channel or the Channel
        // itself. Only the wrapper carries a position and row, so event_tag stays empty for a bare
        // channel.
        DataObjectAdapter.DataView dataView = null;
        String event_tag = "";

        Channel ch;
        if (item instanceof DataObjectAdapter.DataView) {
            dataView = (DataObjectAdapter.DataView) item;
            ch = (Channel) dataView.object;
            // Position is shown one-based: position 0 in row 2 gives "_1_2_", so a click logs
            // "promo_channel_1_2_click". A bare channel logs "promo_channelclick".
            event_tag = "_" + (dataView.position+1)  + "_" + dataView.row + "_";
        } else {
            ch = (Channel) item;
        }

        ImageView mCharts = viewHolder.view.findViewById(R.id.image);
        Object bgTarget = mCharts.getTag(R.id.image);
        // Views are recycled, so a background load started by an earlier bind could still finish
        // and paint another channel's background; clearing the stored target cancels it.
        if (bgTarget instanceof Target) Glide.with(mCharts.getContext()).clear((Target<?>) bgTarget);
        // определяем необходимое разрешение
        int width = GlobalVar.scaleVal( 150);
        // Both sizes go through GlobalVar.scaleVal and are appended as w and h query parameters,
        // so the image requested matches the tile's scaled size.
        int height = GlobalVar.scaleVal( 84);
        if(ch.cover != null && ch.cover.color_bg != null){
            String img_src = ch.cover.color_bg + "?w=" + width + "&h=" + height;
            Log.i(TAG, "cinema img:" + img_src);
            try {
                Glide.with(mCharts.getContext()).asBitmap().load(img_src).into(mCharts);
                // Drops the grey colour or older bitmap left by a previous bind. The new
                // background only appears once the target below receives its bitmap.
                mCharts.setBackground(null);
                String src = ch.cover.bg;
                if (src != null && !src.isEmpty()) {
                    String img_bg = src + "?w=" + width + "&h=" + height;
                    // The target is stored under the image id so the next bind of this view can
                    // find and clear it.
                    mCharts.setTag(R.id.image, Glide.with(mCharts.getContext()).asBitmap().load(img_bg).into(new Target<Bitmap>() {
                        private Request request;

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Wrapping the bitmap with the view's resources gives the drawable the
                            // display density before it is set behind the logo.
                            BitmapDrawable d = new BitmapDrawable(mCharts.getContext().getResources(), resource);
                            mCharts.setBackground(d);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void getSize(@NonNull SizeReadyCallback cb) {
                            // кидаем сами себе уведомление что все размеры обработаны, можно рисовать
                            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                        }

                        @Override
                        public void removeCallback(@NonNull SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(@Nullable Request request) {
                            this.request = request;
                        }

                        // The request is kept on this target, so a later bind of a reused view can
                        // cancel an earlier background load.
                        @Nullable
                        @Override
                        public Request getRequest() {
                            return request;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    }));
                }
            } catch (OutOfMemoryError e){
                // An out-of-memory error while starting the loads is printed, and the tile keeps
                // whatever it already showed.
                e.printStackTrace();
            }
        } else {
            // Without a coloured cover, the channel's "blackback" image is used. A null or empty
            // URL clears any image Glide had put into the recycled view.
            String img_url = ch.getImage("blackback");
            if (img_url != null && !img_url.isEmpty()){
                img_url += "?w=" + width + "&h=" + height;
                Log.i(TAG, "cinema img:" + img_url);
                Glide.with(mCharts.getContext()).asBitmap().load(img_url).into(mCharts);
            } else {
                Glide.with(mCharts.getContext()).clear(mCharts);
            }
            // Grey stays as the backdrop in this branch, whether or not a logo loads.
            mCharts.setBackgroundColor(Color.parseColor("#cccccc"));

        }

        // The copy exists because the lambdas below may only capture effectively final locals.
        String finalEvent_tag = event_tag;
        viewHolder.view.setOnClickListener((view) -> {
            Metrics.event("promo_channel" + finalEvent_tag +  "click", ch.getId());
        });

        // Gaining focus logs the focus event and shows the border; losing focus only hides the
        // border.
        viewHolder.view.setOnFocusChangeListener((view, b) ->{
                    if (b) Metrics.event("promo_channel" + finalEvent_tag +  "focus", ch.getId());
                    viewHolder.view.findViewById(R.id.border).setVisibility(b ? View.VISIBLE : View.GONE);
        });

    }

    /**
     * Nothing is released on unbind; a pending background load is cleared on the next bind of the
     * view instead.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

}
