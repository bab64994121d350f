package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Avatar choice: the pictures of the profile types in a grid. For a new profile the choice is
 * only returned (getCurrentAvatar); for an existing profile (setProfile) it is saved on the
 * server and getProfile() carries the new icon. Closing without a choice, or back, cancels.
 */
public class AvatarCategoriesDialog extends EventDialog {

    protected final String metricsKey;
    protected final boolean needAlert;
    protected Profiles profile;
    protected Profiles.Profile currentAvatar;
    protected final ArrayList<Profiles.Profile> avatars = new ArrayList<>();
    protected RecyclerView grid;
    /**
     * Kept while the chosen picture loads (Picasso holds targets weakly).
     */
    protected Target target;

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

    public Profiles.Profile getCurrentAvatar() {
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
        if (container == null) return;
        TextView title = new TextView(getContext());
        title.setText(R.string.ui_avatar_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        container.addView(title);
        grid = new RecyclerView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = GlobalVar.scaleVal(48);
        grid.setLayoutParams(lp);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 6));
        grid.setAdapter(new AvatarAdapter());
        container.addView(grid);
        View back = findViewById(R.id.back);
        if (back != null) back.setOnClickListener(v -> cancel());
        // The pictures of the profile types are the avatars, adult ones first.
        Profiles.types(new Profiles.LoadProfilesType() {
            @Override
            public void onLoad(Profiles.Profile[] types) {
                avatars.clear();
                if (types != null) {
                    for (Profiles.Profile type : types) if (!"child".equals(type.role)) avatars.add(type);
                    for (Profiles.Profile type : types) if ("child".equals(type.role)) avatars.add(type);
                }
                if (grid.getAdapter() != null) grid.getAdapter().notifyDataSetChanged();
                new Handler().postDelayed(() -> {
                    RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
                    if (holder != null) holder.itemView.requestFocus();
                }, 100);
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2);
            }
        });
    }

    protected void select(Profiles.Profile avatar) {
        currentAvatar = avatar;
        Metrics.event("select_avatar", avatar.getId());
        if (profile == null || avatar.icon == null || avatar.icon.isEmpty()) {
            isCancel = false;
            dismiss();
            return;
        }
        // An existing profile gets the picture itself (PNG, base64) as its avatar.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                profile.changeAvatar(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT), new Profiles.LoadProfile() {
                    @Override
                    public void onLoad(Profiles loaded) {
                        profile.icon = loaded != null && loaded.icon != null ? loaded.icon : avatar.icon;
                        isCancel = false;
                        dismiss();
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, 2);
                    }
                });
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                GlobalVar.GlobalVars().error(new Message(new Message.Error(e == null ? "" : String.valueOf(e.getMessage()))), 2);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(avatar.icon).into(target);
    }

    protected class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = GlobalVar.scaleVal(120);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.setMargins(GlobalVar.scaleVal(8), GlobalVar.scaleVal(8), GlobalVar.scaleVal(8), GlobalVar.scaleVal(8));
            image.setLayoutParams(lp);
            image.setFocusable(true);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnFocusChangeListener((v, hasFocus) -> v.setAlpha(hasFocus ? 1f : .6f));
            image.setAlpha(.6f);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Profiles.Profile avatar = avatars.get(position);
            ImageView image = (ImageView) holder.itemView;
            image.setImageDrawable(null);
            if (avatar.icon != null && !avatar.icon.isEmpty())
                Picasso.get().load(avatar.icon).into(image);
            image.setOnClickListener(v -> select(avatar));
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }
    }
}
