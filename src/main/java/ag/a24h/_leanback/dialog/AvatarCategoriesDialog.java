/*
 * Builds its content in code: a title and a six-column RecyclerView added to R.id.container. It
 * then requests the catalogue. The categories are flattened into the avatars list, which the
 * adapter reads by position. A tap calls select, which closes at once for a new profile or first
 * saves the picture with changeAvatar. setProfile must come before the dialog is shown for the
 * saving path to be taken.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.EventDialog;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Avatar choice: the avatar catalogue of the server (by category) in a grid. For a new profile the choice is
 * only returned (getCurrentAvatar); for an existing profile (setProfile) it is saved on the
 * server and getProfile() carries the new icon. Closing without a choice, or back, cancels.
 */
public class AvatarCategoriesDialog extends EventDialog {

    /**
     * A picture of the avatar catalogue.
     */
    public static class Avatar extends DataObject {
        @SerializedName("id")
        public long id;
        @SerializedName("src")
        public String src;

        /**
         * This is the id sent with the select_avatar metrics event.
         */
        @Override
        public long getId() {
            return id;
        }
    }

    /**
     * A category of the avatar catalogue (GET avatars): {"id","name","avatars":[Avatar]}.
     */
    public static class AvatarCategory extends DataObject {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("avatars")
        public Avatar[] avatars;

        @Override
        public long getId() {
            return id;
        }

        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(AvatarCategory[] categories);
        }

        /**
         * Requests the "avatars" path and parses the raw body as a JSON array of categories. A
         * malformed body is reported to loader.onError with code -1. An empty body makes Gson
         * return null, which the onLoad in onCreate treats as an empty catalogue. The returned
         * client is ignored by onCreate.
         */
        public static DataSource.dataClient load(Loader loader) {
            return DataSource.call(new String[]{"avatars"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String out) {
                    try {
                        loader.onLoad(new Gson().fromJson(out, AvatarCategory[].class));
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    loader.onError(code, message);
                }
            }, null);
        }
    }

    /**
     * Prefix of the metrics page name: for example, "profile" opens the page
     * "profile_avatar_category".
     */
    protected final String metricsKey;
    protected final boolean needAlert;
    /**
     * Null means a new profile, and select then only records the choice.
     */
    protected Profiles profile;
    /**
     * Stays null when the dialog closes without a pick.
     */
    protected Avatar currentAvatar;
    /**
     * Every category's avatars in server order, one grid cell each.
     */
    protected final ArrayList<Avatar> avatars = new ArrayList<>();
    protected RecyclerView grid;

    public AvatarCategoriesDialog(String metricsKey, EventsActivity activity, boolean needAlert) {
        super(activity);
        this.metricsKey = metricsKey;
        this.needAlert = needAlert;
    }

    public void setProfile(Profiles profile) {
        this.profile = profile;
    }

    public Profiles getProfile() {
        return profile;
    }

    public Avatar getCurrentAvatar() {
        return currentAvatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_categories);
        initWindow();
        init();
        // Only the first visit of this step opens a new metrics page; coming back from the next
        // step keeps the page count.
        if (needAlert) Metrics.pageIndex(metricsKey + "_avatar_category");
        ViewGroup container = findViewById(R.id.container);
        // Without the container nothing is built and the catalogue is never requested.
        if (container == null) return;
        TextView title = new TextView(getContext());
        title.setText(R.string.ui_avatar_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        container.addView(title);
        grid = new RecyclerView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the grid below the title by 48 design units scaled to the screen.
        lp.topMargin = GlobalVar.scaleVal(48);
        grid.setLayoutParams(lp);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 6));
        grid.setAdapter(new AvatarAdapter());
        container.addView(grid);
        View back = findViewById(R.id.back);
        if (back != null) back.setOnClickListener(v -> cancel());
        AvatarCategory.load(new AvatarCategory.Loader() {
            @Override
            public void onLoad(AvatarCategory[] categories) {
                // Clearing first keeps a repeated load from duplicating cells. For example,
                // categories of 3 and 4 avatars give 7 cells, and position 5 is the third avatar
                // of the second category.
                avatars.clear();
                if (categories != null)
                    for (AvatarCategory category : categories)
                        if (category.avatars != null)
                            for (Avatar avatar : category.avatars) avatars.add(avatar);
                if (grid.getAdapter() != null) grid.getAdapter().notifyDataSetChanged();
                // The delay lets the grid lay out its first cell, because
                // findViewHolderForAdapterPosition returns null before layout and focus would then
                // not be set.
                new Handler().postDelayed(() -> {
                    RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
                    if (holder != null) holder.itemView.requestFocus();
                }, 100);
            }

            @Override
            public void onError(int code, Message message) {
                // The dialog stays open with whatever the grid already holds.
                GlobalVar.GlobalVars().error(message, 2);
            }
        });
    }

    protected void select(Avatar avatar) {
        // Set before the branch, so getCurrentAvatar returns the pick on both paths.
        currentAvatar = avatar;
        Metrics.event("select_avatar", avatar.getId());
        if (profile == null) {
            isCancel = false;
            dismiss();
            return;
        }
        // An existing profile takes the catalogue picture as its avatar.
        profile.changeAvatar(avatar.src, new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles loaded) {
                // The server's icon is preferred, and the catalogue source is the fallback when
                // the response has none.
                profile.icon = loaded != null && loaded.icon != null ? loaded.icon : avatar.src;
                isCancel = false;
                dismiss();
            }

            @Override
            public void onError(int code, Message message) {
                // The dialog stays open, so another picture can be chosen.
                GlobalVar.GlobalVars().error(message, 2);
            }
        });
    }

    protected class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are square images of 120 scaled units with an 8-unit margin, focusable for
            // remote navigation.
            ImageView image = new ImageView(parent.getContext());
            int size = GlobalVar.scaleVal(120);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.setMargins(GlobalVar.scaleVal(8), GlobalVar.scaleVal(8), GlobalVar.scaleVal(8), GlobalVar.scaleVal(8));
            image.setLayoutParams(lp);
            image.setFocusable(true);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The focused cell is fully opaque and the others are dimmed to 60%. The initial alpha
            // below matches the unfocused look.
            image.setOnFocusChangeListener((v, hasFocus) -> v.setAlpha(hasFocus ? 1f : .6f));
            image.setAlpha(.6f);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Avatar avatar = avatars.get(position);
            ImageView image = (ImageView) holder.itemView;
            // Clearing first stops a recycled cell from showing the previous picture while loading
            // or when src is empty.
            image.setImageDrawable(null);
            if (avatar.src != null && !avatar.src.isEmpty())
                Picasso.get().load(avatar.src).into(image);
            // Rebound on each bind so the listener captures this position's avatar.
            image.setOnClickListener(v -> select(avatar));
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }
    }
}
