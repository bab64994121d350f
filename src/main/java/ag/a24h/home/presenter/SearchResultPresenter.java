/*
 * Renders search hits as leanback cards. onCreateViewHolder inflates the card and caches two
 * colours in fields, and onBindViewHolder fills the image, title and type label from whichever of
 * the result's program and video is set, then installs a focus listener that swaps those colours.
 * When both are set, the video block runs second and overwrites the title, type label and image
 * request. The colour fields are shared by every card of this presenter and are rewritten on each
 * holder creation, so binding relies on onCreateViewHolder having run at least once.
 */
package ag.a24h.home.presenter;

import ag.a24h.R;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.SearchResult;
import ag.a24h.api.models.Video;
import ag.common.tools.BlurBuilder;
import ag.common.tools.DownloadBitmapTask;
import ag.common.tools.GlobalVar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class SearchResultPresenter extends Presenter {
    private static final String TAG = "SearchResultPresenter";
    private int text_color;
    private int text_color_focus;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_v4_search_item, parent, false);
        // Colours are read here, where resources are first at hand; the focus listener installed
        // in onBindViewHolder reads these fields later.
        text_color = view.getResources().getColor(R.color.settings_text_color);
        text_color_focus = view.getResources().getColor(R.color.settings_text_color_focus);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        SearchResult sr = (SearchResult)item;
        final View view = viewHolder.view;
        // Holders are recycled, so the blurred backdrop that an earlier video card may have set is
        // cleared before anything else is drawn.
        view.findViewById(R.id.backGround).setBackground(null);
        if (sr.program!=null) {
            Program program=sr.program;
            ImageView imgView = view.findViewById(R.id.igView);
            String strImg = program.getImage();
            if (strImg!=null && !strImg.equals("")) {
                // Size and crop parameters are appended to the image URL, with the 185 by 120 box
                // passed through GlobalVar.scaleVal first.
                strImg += "?w=" + GlobalVar.scaleVal(185) + "&h=" + GlobalVar.scaleVal(120) + "&crop=true";
                Log.i(TAG, "img:" + strImg);
                Picasso.get().load(strImg).noFade().into(imgView);
            } else {
                // With no image, any pending Picasso load for this ImageView is cancelled so that
                // a late result from an earlier binding does not land in the recycled view, and
                // the old picture is removed.
                Picasso.get().cancelRequest(imgView);
                imgView.setImageDrawable(null);
            }
            TextView description = view.findViewById(R.id.guideName);
            description.setText(program.name);
            TextView type = view.findViewById(R.id.guideType);
            type.setText( description.getContext().getText(R.string.label_archive ));
        }
        if (sr.video!=null) {
            Video video=sr.video;
            TextView type = view.findViewById(R.id.guideType);
            type.setText(video.source.name);
            ImageView imgView = view.findViewById(R.id.igView);
            String strImg = video.getImage();
            // For a video whose source id is 2, the unmodified URL goes to DownloadBitmapTask
            // together with the ImageView and a callback. The callback sets the bitmap as the card
            // background and then replaces it with a blurred copy, keeping the sharp one if
            // blurring throws.
            if (video.source.id==2){
                new DownloadBitmapTask(imgView, (bitmap) -> {
                    if (bitmap!=null){
                        view.findViewById(R.id.backGround).setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        try {
                            Bitmap bb = BlurBuilder.blur(view.getContext(), bitmap, 2.0f);
                            view.findViewById(R.id.backGround).setBackground(new BitmapDrawable(view.getResources(), bb));
                        } catch (Exception e) {
                            Log.i(TAG, "error:" + e.getMessage());
                        }
                    }
                }).execute(strImg);
            } else if (strImg!=null && !strImg.equals("")) {
                strImg += "?w=" + GlobalVar.scaleVal(185) + "&h=" + GlobalVar.scaleVal(120) + "&crop=true";
                Log.i(TAG, "img:" + strImg);
                Picasso.get().load(strImg).into(imgView);
            } else {
                Picasso.get().cancelRequest(imgView);
                imgView.setImageDrawable(null);
            }
            TextView description = view.findViewById(R.id.guideName);
            description.setText(video.name);
        }
        // The listener is replaced on each bind and captures this card's view. A focused card gets
        // text_color as its background and text_color_focus for its title, and an unfocused card
        // gets the reverse.
        view.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        view.setBackgroundColor(text_color);
                        TextView t = view.findViewById(R.id.guideName);
                        t.setTextColor(text_color_focus);
                    } else {
                        view.setBackgroundColor(text_color_focus);
                        TextView t = view.findViewById(R.id.guideName);
                        t.setTextColor(text_color);
                    }
        });
    }
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
