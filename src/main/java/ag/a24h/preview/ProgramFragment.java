/*
 * Shows a program's preview screen. newInstance stores the program id in the arguments, onCreate
 * reads it back, and onCreateView inflates the layout and requests the program through Program.one
 * with this fragment as the callback. onLoad picks a 2:3 poster and a 16:9 backdrop, loads the
 * poster as is and a blurred backdrop in the background, and fills in the name, ratings and
 * description. It then places a ProgramItemFragment for the program's schedule into the
 * product_list container. On a load error the message is shown and the activity is closed a second
 * later.
 */
package ag.a24h.preview;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.system.Image;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.BlurBuilder;
import ag.common.tools.DownloadBitmapTask;
import ag.common.tools.GlobalVar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

public class ProgramFragment extends Base24hFragment implements Program.LoaderOne {

    private static final String ARG_PRODUCT_ID = "ARG_PRODUCT_ID";
    private static final String ARG_MODE = "ARG_MODE";

    private long product_id;

    /**
     * Only the id is read back in onCreate; the mode is stored beside it. The Long is unboxed for
     * putLong, so a null id throws.
     */
    public static ProgramFragment newInstance(Long product_id, int mode) {
        ProgramFragment fragment = new ProgramFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_PRODUCT_ID, product_id);
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, product_id stays 0 and that id is the one requested.
        if (getArguments() != null) {
            product_id = getArguments().getLong(ARG_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // If inflation fails with an out-of-memory or inflate error, the trace is printed,
            // mMainView is returned as it stood, and no program request is made.
            mMainView = inflater.inflate(R.layout.fragment_program, container, false);
            init();
            Program.one(product_id, this);
        } catch (OutOfMemoryError | InflateException e){
            e.printStackTrace();
        }
        return mMainView;
    }

    @Override
    public void onLoad(Program obj) {
        if (getActivity()==null){
            // The request is sent from onCreateView, when the fragment is attached, so a result
            // without an activity comes after the fragment has left and is dropped.
            return;
        }
        ImageView preview = mMainView.findViewById(R.id.preview);
        ImageView big = mMainView.findViewById(R.id.big);
        // ищем вертикальное изображение
        String posterImg = null;
        String backdropImg = null;
        if (obj.img!=null) {
            // The first image of each aspect ratio wins, because the null checks stop later
            // matches from replacing it. Images with ratios 16:9, 2:3 and 2:3 give the second
            // image as the poster and the first as the backdrop.
            for ( Image img: obj.img ){
                if (posterImg==null && img.ar!=null && img.ar.equals("2:3"))
                    posterImg = img.src;
                if (backdropImg==null && img.ar!=null && img.ar.equals("16:9"))
                    backdropImg = img.src;
            }
        }
        // When no image has a wanted ratio, the first image fills whichever slot is still empty,
        // so a lone 4:3 image serves as both poster and backdrop.
        if (obj.img!=null && obj.img.length>0){
            if (posterImg==null)
                posterImg = obj.img[0].src;
            if (backdropImg==null)
                backdropImg = obj.img[0].src;
        }
        String ig = backdropImg;
        // Only the backdrop URL gets size parameters, and the poster is loaded unmodified. Both
        // loads are skipped when no backdrop URL was found.
        if (ig!=null) {
            ig += "?w=" + GlobalVar.scaleVal(1280) + "&h=" + GlobalVar.scaleVal(720) + "&resize=true";
            Picasso.get().load(posterImg).into(preview);
            DownloadBitmapTask downloadBitmap = new DownloadBitmapTask(null, (Bitmap m) -> {
                // The download finishes asynchronously, so isAdded guards against a detached
                // fragment before blurring with the activity as context. A null blur result leaves
                // the big image unchanged.
                if (m!=null && isAdded()) {
                    Bitmap bb = BlurBuilder.blur(getActivity(), m, 7.5f);
                    if (bb != null)
                        big.setImageDrawable(new BitmapDrawable(getResources(), bb));
                }
            });
            downloadBitmap.execute(ig);
        }
        TextView text = mMainView.findViewById(R.id.prodName);
        text.setText(obj.name);
        // Each positive value adds a segment that ends in a separator, so the text always keeps a
        // trailing " | ". Values of zero or below are left out.
        String prop = "";
        if (obj.age>0) prop = obj.age + "+  |  ";
        if (obj.ratingIMDB>0) prop += "IMDB: " + obj.ratingIMDB + "  |  ";
        if (obj.ratingKinopoisk>0) prop += getString(R.string.kinoPoisk) + ": " + obj.ratingKinopoisk + "  |  ";
        text = mMainView.findViewById(R.id.prodProp);
        text.setText(prop);
        // The short description is preferred. An empty or missing one falls back to the full
        // description, and to an empty string when that is null as well.
        prop = obj.shortDescription;
        if (prop==null || prop.equals(""))
            prop = obj.description!=null?obj.description:"";
        text = mMainView.findViewById(R.id.prodDescr);
        text.setText(prop);
        // The child receives the whole program and is asked to focus its first entry.
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state.
        ProgramItemFragment mProductFragment = ProgramItemFragment.newInstance(obj);
        mProductFragment.autoFocus = true;
        if (getActivity()!=null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.product_list, mProductFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onError(int errorCode, Message message) {
        GlobalVar.GlobalVars().error(message, 2);
        // The activity is finished one second after the error is reported, and only if the
        // fragment still has one at that time.
        new Handler().postDelayed(() -> {
            if (getActivity()!=null) getActivity().finish();
        }, 1000);

    }
}
