/*
 * Binds Program items into grid cards: a scaled, cropped image loaded with Picasso, the program
 * name, and focus styling that dims unfocused cards and outlines the focused one. Styling is set
 * once at bind time from the current focus state, then kept in step by a focus listener attached
 * on each bind.
 */
package ag.a24h.filters.presenters;

import ag.a24h.R;
import ag.a24h.api.models.Program;
import ag.common.tools.GlobalVar;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

public class ProgramGridPresenter extends Presenter {
    private static final String TAG = "ProgramGridPresenter";



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_v4_product_item,
                        parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Program program = (Program) item;
        View view = viewHolder.view;
        ImageView img = view.findViewById(R.id.igView);
        String image = program.getImageGrid();
        if (image != null && !image.equals("")) {
            // The 244x137 size goes through scaleVal before being appended as query parameters
            // with cropping.
            image += "?w=" + GlobalVar.scaleVal(244) + "&h=" + GlobalVar.scaleVal(137) + "&crop=true";
            Log.i(TAG, "ProductHolder img:" + image);
            Picasso.get().load(image)
                    .into(img);
        } else {
            Log.i(TAG, "ProductHolder empty image");
            // Cancelling clears any request still pending for a recycled view, so an earlier
            // item's image cannot land on this card.
            Picasso.get().cancelRequest(img);
            img.setImageDrawable(null);
        }
        TextView name = view.findViewById(R.id.guideName);

        // The focus listener fires only on changes, so the initial alpha and background are set
        // here from the current focus.
        view.findViewById(R.id.igView).setAlpha(view.isFocused() ? 1 : 0.7f);
        view.findViewById(R.id.guideName).setAlpha(view.isFocused() ? 1 : 0.7f);
        img.setBackgroundColor(view.getResources().getColor(view.isFocused() ? R.color.title_text_color : R.color.transparent));

        name.setText(program.name);
        // Each bind replaces the listener, which captures this bind's img.
        view.setOnFocusChangeListener((view1, hasFocus) -> {
            view.findViewById(R.id.border).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.guideName).setAlpha(hasFocus ? 1 : 0.7f);
            view.findViewById(R.id.igView).setAlpha(hasFocus ? 1 : 0.7f);
            img.setBackgroundColor(view.getResources().getColor(hasFocus ? R.color.title_text_color : R.color.transparent));
        });


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
