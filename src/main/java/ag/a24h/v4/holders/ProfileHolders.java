/*
 * Draws a profile tile with a circular image and a name, from either a Profiles.Profile or a
 * Profiles wrapper holding one. Ids 0 and -1, plus "-2" for wrappers, are service tiles shown with
 * bundled drawables. Any other profile downloads its icon with DownloadBitmapTask, then loads an
 * icon URL through Picasso with the downloaded bitmap as the error image. Start margins depend on
 * the use_scale and is_mobile resource flags, and focus styling applies only when use_scale is
 * set. draw ends by calling focus and setting the name from the resolved profile.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.a24h.api.Profiles;
import ag.common.models.JObject;
import ag.common.tools.DownloadBitmapTask;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileHolders extends JViewHolder {
    private static final String TAG = "ProfileHolders";

    public ProfileHolders(View itemView) {
        super(itemView);
    }

    public ProfileHolders(ViewGroup parent, ApiViewAdapter adapter) {
        this(parent == null ? null : LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_v4_profile, parent, false));
        this.adapter = adapter;
    }

    @Override
    public void focus (boolean hasFocus) {
        // With use_scale off, focus changes nothing, so tiles keep the look that draw left them
        // with.
        if( itemView.getContext().getResources().getBoolean(R.bool.use_scale) ) {
            CircleImageView igView = itemView.findViewById(R.id.igView);
            TextView textView = itemView.findViewById(R.id.name);
            if (hasFocus) {
                igView.setBorderWidth( GlobalVar.scaleVal(2) );
                igView.setAlpha(1.0f);
                textView.setTextColor(Color.parseColor("#eeeeee"));
                igView.setBorderColor(Color.parseColor("#eeeeee"));
            } else {
                // Unfocused tiles drop to half opacity and lose the border, except the service
                // entries handled below.
                igView.setBorderWidth( GlobalVar.scaleVal(0) );
                igView.setAlpha(.5f);
                textView.setTextColor(Color.parseColor("#606060"));
                if(mData instanceof Profiles) {
                    Profiles profile = (Profiles)mData;
                    // Service entries (add / select / select-save) keep a dimmed border
                    if( profile.getStrId().equals("0") || profile.getStrId().equals("-1") || profile.getStrId().equals("-2")) {
                        igView.setBorderWidth( GlobalVar.scaleVal(2) );
                        igView.setBorderColor(Color.parseColor("#606060"));
                    }
                }
            }
        }
    }


    @Override
    public void draw(JObject data) {
        super.draw(data);
        // p is the profile whose name is displayed, and img is its icon, used as the download
        // source.
        Profiles.Profile p;
        String img;
        if( data instanceof Profiles.Profile){
            p = ((Profiles.Profile) data);
            p.name = ((Profiles.Profile) data).name;
            img = p.icon;
        } else {
            // The nested profile is used for display, and its name is overwritten on that object.
            Profiles profile = (Profiles) data;
            p = profile.profile;
            p.name = profile.name;
            img = p.icon;
        }

        ImageView view = itemView.findViewById(R.id.igView);
        TextView name = itemView.findViewById(R.id.name);
        // Reset first, so a reused holder doesn't keep the scaleVal(73) start margin given to the
        // add tile.
        if(! itemView.getContext().getResources().getBoolean(R.bool.use_scale)) {
            ((RecyclerView.LayoutParams)itemView.getLayoutParams()).setMarginStart( GlobalVar.scaleVal(0) ) ;
        }
        // For a wrapper, finalImg is the wrapper's own icon while img is the nested profile's, so
        // the downloaded file and the Picasso URL can differ.
        String finalImg = data instanceof Profiles.Profile ? p.icon : ((Profiles) data).icon;
        if( data instanceof Profiles.Profile){
            switch (((Profiles.Profile) data).id) {
                case 0:
                    Log.i(TAG, "profile add Margin");
                    if(!itemView.getContext().getResources().getBoolean(R.bool.use_scale)) {
                        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMarginStart( GlobalVar.scaleVal(73) ) ;
                    }
                    view.setImageResource(R.drawable.add );
                    break;
                case -1:
                    view.setImageResource(R.drawable.select );
                    break;

                default:
                    Log.i(TAG, "profile img:" + finalImg);
                    // An empty icon clears the image, so a reused view doesn't show the previous
                    // profile's picture.
                    if (!img.isEmpty()) {
                        Log.i(TAG, "profile img:" + finalImg);
                        DownloadBitmapTask dl_task =  new DownloadBitmapTask(null, bitmap -> {
                            // The callback can arrive after the view has changed, hence the
                            // data and resources check.
                            if(mData == data && view.getResources() != null ) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
                                // Picasso loads finalImg into the view and falls back to the
                                // downloaded bitmap if that load fails.
                                Picasso.get().load(finalImg).error(bitmapDrawable).into(view);
                            }
                        });
                        dl_task.execute(img);

                    } else {
                        view.setImageDrawable(null);
                    }
                    break;
            }
        }else {
            // An OutOfMemoryError thrown while setting images or typefaces is caught and logged,
            // leaving the tile partly drawn.
            try {
                if (itemView.getContext().getResources().getBoolean(R.bool.is_mobile)) {
                    Log.i(TAG, "profile add Margin");
                    ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMarginStart( 0 ) ;
                    // Only the last tile is adjusted: with 3 items, position 2 gives 2 + 1 == 3.
                    // With 1, 3 or 5 items it is shifted by half its width, and with any count it
                    // gets the regular font.
                    if (adapter.getPositionId(data.getId()) + 1 == adapter.getItemCount() ){
                        if (adapter.getItemCount() == 5 || adapter.getItemCount() == 3 || adapter.getItemCount() == 1) {
                            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMarginStart(itemView.getLayoutParams().width / 2);
                        }
                        name.setTypeface(Typeface.createFromAsset(name.getResources().getAssets(), "fonts3/euclidcirculara_regular.ttf"));
                    }
                }

                // Wrappers add a "-2" tile with the select-and-save drawable, which the Profile
                // branch has no case for.
                switch (((Profiles) data).getStrId()) {
                    case "0":
                        view.setImageResource(R.drawable.add );
                        break;
                    case "-1":
                        view.setImageResource(R.drawable.select );
                        break;
                    case "-2":
                        view.setImageResource(R.drawable.selectsave );
                        break;
                    default:
                        // Ordinary profiles get the bold font, which overrides the regular font
                        // set above when such a profile is the last tile.
                        name.setTypeface(Typeface.createFromAsset(name.getResources().getAssets(), "fonts3/euclidcirculara_bold.ttf"));
                        Log.i(TAG, "profile img:" + finalImg);
                        try {
                            if (!img.isEmpty()) {
                                Log.i(TAG, "profile img:" + finalImg);
                                DownloadBitmapTask dl_task = new DownloadBitmapTask(null, bitmap -> {
                                    if (mData == data && view.getResources() != null) {
                                        try {
                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
                                            Picasso.get().load(finalImg).error(bitmapDrawable).into(view);
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                dl_task.execute(img);
                            }else {
                                // With no nested icon, the wrapper's icon URL is loaded directly,
                                // whereas the Profile branch clears the image.
                                Picasso.get().load(finalImg).into(view);
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }catch ( OutOfMemoryError e ){
                e.printStackTrace();
            }

        }
      // Focus styling is applied after the image and margins are set. The name comes from p, which
      // for a wrapper now carries the wrapper's name.
      focus( itemView.isFocused() );
        name.setText( p.name);
    }

}
