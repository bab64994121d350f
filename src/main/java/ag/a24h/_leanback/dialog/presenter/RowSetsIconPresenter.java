/*
 * A Leanback presenter that draws non-focusable row-set icons. Each icon image is downloaded once
 * over HTTP and cached by string id in a static map shared by every instance. The statically held
 * selected id makes the matching icon fully opaque and dims the rest to 60%; setSelectID changes
 * it and announces the change with the global "update_icon_menu" action. A separate marker shows
 * which row set is current.
 */
package ag.a24h._leanback.dialog.presenter;

import ag.a24h.R;
import ag.a24h.api.RowSets;
import ag.common.tools.GlobalVar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class RowSetsIconPresenter extends Presenter {

    private static final String TAG = RowSetsIconPresenter.class.getCanonicalName();
    /**
     * A single client per presenter instance serves every download it starts.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.presenter_row_sets_icon, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Static, so RowSetsPresenter and every icon presenter share one selection; the empty value
     * marks no icon as selected.
     */
    protected static String selectID = "";
    /**
     * Keyed by string id and never emptied here, so each image is fetched at most once per process
     * unless decoding yields null.
     */
    protected static final HashMap<String, Bitmap> cacheImage = new HashMap<>();

    public static void setSelectID(String id){
        selectID = id;
        GlobalVar.GlobalVars().action("update_icon_menu", 1L);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        final RowSets.RowSetsIcon icon = (RowSets.RowSetsIcon) item;

        final View view = viewHolder.view;

        // Icons never take focus, so focus stays on the other controls.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        final ImageView mImageView = view.findViewById(R.id.icon);

        mImageView.setAlpha( icon.getStringId().equals(selectID) ? 1 : 0.6f );
        // Views are recycled, so the tag records which icon this view shows now; a download that
        // finishes after the view was rebound from id "a" to id "b" finds a different tag and does
        // not draw "a"'s bitmap.
        mImageView.setTag(R.id.icon, icon.getStringId());

        Bitmap bitmap = cacheImage.get(icon.getStringId());
        if( bitmap == null ) {
            final String url = icon.getImage();
            if ( url != null && ! url.isEmpty() ) {
                // Only a cache miss with a non-empty URL triggers a download. A failed download
                // leaves the image empty.
                mImageView.setImageBitmap(null);
                client.get(view.getContext(), url, null, "image/png", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // decodeByteArray returns null for bytes that are not an image. That null
                        // is cached, which reads as a miss, so the next bind downloads again.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                        cacheImage.put(icon.getStringId(), bitmap);
                        if (icon.getStringId().equals(mImageView.getTag(R.id.icon)))
                            mImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] r, Throwable error) {
                    }
                });
            } else {
                mImageView.setImageBitmap(null);
            }
        }else{
            mImageView.setImageBitmap(bitmap);
        }
        // The marker depends on the numeric id matching the current row set, not on selectID.
        view.findViewById(R.id.select).setVisibility( icon.getId() == RowSets.getCurrentRowSetID() ? View.VISIBLE : View.GONE );

        Log.i(TAG, "RowSetsIconPresenter: " + selectID + " state:" + icon.getStringId().equals(selectID) );
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
