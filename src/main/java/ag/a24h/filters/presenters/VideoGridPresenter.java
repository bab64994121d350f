/*
 * Binds Video items into poster cards. The cover image is fetched with Picasso at a scaled size,
 * and a focus listener brightens the poster, shows a border and sets a light background on the
 * focused card.
 */
package ag.a24h.filters.presenters;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.common.tools.GlobalVar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class VideoGridPresenter extends Presenter {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_v5_video_promo,
                        parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Video video = (Video) item;
        View view = viewHolder.view;

        ImageView img = view.findViewById(R.id.igView);

        String image = video.getImage("cover");
        if (image != null && !image.equals("")) {
            // The portrait size 174x264 is scaled by scaleVal and requested with cropping.
            image += "?w=" + GlobalVar.scaleVal(174) + "&h=" + GlobalVar.scaleVal(264) + "&crop=true";
            Picasso.get().load(image).into(img);

        } else {
            // With no cover, any pending request for this recycled view is cancelled and the old
            // image cleared.
            Picasso.get().cancelRequest(img);
            img.setImageDrawable(null);
        }
        // Only the alpha reflects focus at bind time; the background and border change when focus
        // moves.
        img.setAlpha(view.isFocused() ? 1.0f : 0.7f);
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                view.findViewById(R.id.mainView).setAlpha(1.0f);
            } else
                view.setBackgroundColor(Color.parseColor("#00ffffff"));
            view.findViewById(R.id.border).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            img.setAlpha(hasFocus ? 1.0f : 0.7f);
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
