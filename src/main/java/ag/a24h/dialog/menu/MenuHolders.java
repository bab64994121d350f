/*
 * View holder used as the row type by the menu adapters. It inflates holder_v4_menu3; draw binds a
 * Filter's name and icon, and focus switches the text and icon between select_menu_color and
 * menu_color. Ids -10 and -11 draw as non-focusable title rows, and -1 and -5 get fixed icons
 * instead of the id-based one.
 */
package ag.a24h.dialog.menu;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.common.models.JObject;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;
import ag.common.wrapper.PropertyWrapper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MenuHolders extends JViewHolder {
    private static final String TAG = "Menu2Holders";
    private ImageView iconView;

    public MenuHolders( View v ) {
        super( v );
    }

    public MenuHolders( ViewGroup parent, ApiViewAdapter object ) {
        // With a null parent, a null view is passed on.
        this (parent == null ? null :
                LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.holder_v4_menu3, parent, false ) );
        adapter = object;
    }


    /**
     * Uses iconView, which draw assigns, so it has to run after draw; the Picasso success callback
     * calls it to tint the newly loaded icon.
     */
    @Override
    public void focus( boolean focus ) {

            if (focus) {
              ((TextView) itemView.findViewById(R.id.menuName)).setTextColor(itemView.getResources().getColor(R.color.select_menu_color));

                iconView.setColorFilter( itemView.getResources().getColor(
                        R.color.select_menu_color) );
            } else {
                ((TextView) itemView.findViewById(R.id.menuName)).setTextColor(itemView.getResources().getColor(R.color.menu_color));
                iconView.setColorFilter( itemView.getResources().getColor(
                        R.color.menu_color) );
            }
    }

    @Override
    public void draw( JObject itm ) {
        super.draw( itm );
        Filter object = (Filter)itm;
        iconView = itemView.findViewById(R.id.icon);

        // The icon URL is built from the id. For id 7 it is the static domain followed by
        // "api/icon/filter/7-w.png".
        String _icon = "api/icon/filter/" + itm.getId() + "-w.png";
        String domain = PropertyWrapper.staticDomain();

        String icon = domain + _icon;

        if ( itm.getId() == -1 )
            icon = domain + "/api/icon/filter/channels-w.png";

        if ( itm.getId() == -5 )
            icon = domain + "/api/icon/filter/search-w.png";

        TextView textView = itemView.findViewById(R.id.menuName);
        TextView textView2 = itemView.findViewById(R.id.title);


        // Ids -10 and -11 show the name in the title view, and the row cannot take focus.
        if(itm.getId() == -10 || itm.getId() == -11){
            textView2.setText(object.name);
            textView2.setVisibility(View.VISIBLE);
            itemView.setFocusable(false);
            textView.setVisibility(View.GONE);
        }else {
            textView2.setVisibility(View.GONE);
            itemView.setFocusable(true);
            textView.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, "http:" + icon);

        // Once the icon loads, the tint is reapplied to match the row's current focus. Load errors
        // are ignored.
        Picasso.get().load( icon ).into( iconView, new Callback() {
            @Override
            public void onSuccess() {
                focus( itemView.isFocused() );
            }
            @Override
            public void onError(Exception e) {

            }
        });
                textView.setText(object.name);
    }

}
