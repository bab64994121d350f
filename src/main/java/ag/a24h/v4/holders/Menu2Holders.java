/*
 * Shows one Filter as a menu entry with a name and an icon. draw() builds the icon URL from the
 * static domain and the filter id, with fixed icons for ids -1 and -5, then reapplies the focus
 * tint once Picasso has loaded it. focus() tints the text and the icon dark grey when focused and
 * translucent light grey otherwise.
 */
package ag.a24h.v4.holders;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.common.models.JObject;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;
import ag.common.wrapper.PropertyWrapper;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Menu2Holders extends JViewHolder {
    private static final String TAG = Menu2Holders.class.getSimpleName();
    /**
     * Assigned in draw(), so focus() works only after draw() has run on this holder.
     */
    private ImageView iconView;

    private Menu2Holders(View itemView) {
        super(itemView);
    }

    public Menu2Holders(ViewGroup parent, ApiViewAdapter owner) {
        this(parent == null ? null : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_v4_menu2,  parent, false));
        adapter = owner;
    }

    @Override
    public void focus(boolean on){
        if (on) {
            ((TextView) itemView.findViewById(R.id.itemName)).setTextColor(Color.parseColor("#606060"));
            iconView.setColorFilter(Color.parseColor("#606060"));
        }
        else {
            ((TextView) itemView.findViewById(R.id.itemName)).setTextColor(Color.argb(178,238,238,238));
            // An alpha of 178 out of 255 is about 70% opacity, used for both the text and the icon
            // tint.
            iconView.setColorFilter(Color.argb(178, 238, 238, 238));
        }
    };

    @Override
    public void draw(JObject obj) {
        super.draw(obj);

        Filter item = (Filter) obj;

        iconView = ((ImageView) itemView.findViewById(R.id.icon));
        String domain = PropertyWrapper.staticDomain();
        // The icon path comes from the filter id: id 12 gives domain + "api/icon/filter/12-w.png".
        String url =  domain + "api/icon/filter/" + obj.getId() + "-w.png";

        if (obj.getId() == -1L) //каналы
            url =  domain + "/api/icon/filter/channels-w.png";

        if (obj.getId() == -5L) //поиск
            url =  domain + "/api/icon/filter/search-w.png";

        Log.i(TAG, "http:" +  url);

        Picasso.get().load(url).into(iconView, new Callback() {
            @Override
            public void onSuccess() {
                // Reapplies the colors that match the item's current focus once the icon has
                // arrived.
                focus(itemView.isFocused());
            }

            @Override
            public void onError(Exception e) {

            }
        });

        ((TextView) itemView.findViewById(R.id.itemName)).setText(item.name);
    }

}
