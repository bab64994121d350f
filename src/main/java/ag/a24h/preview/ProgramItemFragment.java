/*
 * Lists the schedule entries of one program in a horizontal list and plays the chosen entry. The
 * program arrives serialized in the arguments. onCreateView sets up the list, raises loadData 1
 * and asks the program for its schedule, and onLoad builds an ApiViewAdapter over the entries and
 * raises loadData 0. Clicks and the playGuide and playNow events lead to playGuide, which looks up
 * the entry's channel in the local cache and fetches it when it is absent. The callbacks share two
 * pieces of state: the first entry and the id of the last selected entry.
 */
package ag.a24h.preview;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Schedule;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.a24h.v4.holders.GuideBigHolder2;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;
import ag.common.widget.ListHorizontal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ProgramItemFragment extends Base24hFragment implements Schedule.Loader {

    private Program nCurrentProduct;
    private ListHorizontal mProductList;
    private Schedule first;
    /**
     * Package-visible so that ProgramFragment can set it before attaching this fragment; it is
     * passed to the adapter in onLoad.
     */
    boolean autoFocus = false;
    private static final String PRODUCT_ID = "PRODUCT_ID";
    /**
     * Id of the last entry the adapter reported as selected, whether by focus or by click;
     * showArchive moves focus back to it.
     */
    private long guide_id = 0;

    public static ProgramItemFragment newInstance(Program product) {
        ProgramItemFragment fragment = new ProgramItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(PRODUCT_ID, product);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreateView calls schedule on this program, so the argument must be present.
            nCurrentProduct = (Program)getArguments().getSerializable(PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_program_items, container, false);
        init();
        mProductList = mMainView.findViewById(R.id.productList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mProductList.setLayoutManager(mLayoutManager);
        // loadData 1 is raised before the schedule request and loadData 0 after onLoad sets the
        // adapter. On the error path no 0 is sent, and the activity is closed instead.
        action( "loadData", 1);

        nCurrentProduct.schedule( this );
        return mMainView;
    }

    @Override
    protected void onEvent(String e, long d, Intent m) {
        super.onEvent(e, d, m);
        switch (e) {
            // Plays the Schedule carried in the "obj" extra; the click handler built in onLoad
            // raises this same event.
            case "playGuide":
                Schedule obj = (Schedule)m.getSerializableExtra("obj");
                if (obj!=null){
                    playGuide( obj );
                }
                break;
            // Does nothing until onLoad has stored a first entry, which never happens when the
            // schedule is empty.
            case "playNow":
                if (first!=null) {
                    playGuide(first);
                }
                break;
            case "showArchive":
                // Focus is moved 100 ms later through a Handler on the current thread's looper,
                // not inside the event handler.
                new Handler().postDelayed(this::showArchive, 100);
                break;
        }
    }

    private void showArchive(){
        // A holder is found only for a row that is currently laid out; otherwise focus is left
        // where it is.
        JViewHolder gg =  (JViewHolder)mProductList.findViewHolderForItemId(guide_id);
        if (gg!=null){
            gg.itemView.requestFocus();
        }

    }

    @Override
    public void onError(int errorCode, Message message) {
        GlobalVar.GlobalVars().error(message, 2);
        new Handler().postDelayed(() -> {
            if (getActivity()!=null) getActivity().finish();
        }, 1000);
    }

    @Override
    public void onLoad(Schedule[] items) {
        Log.i(TAG, "/v1 + count:" + items.length);
        // An empty schedule leaves first as it was, and the adapter then gets 0 as the initial
        // selection id.
        if (items.length > 0) {
            first = items[0];
        }
        // Every selection records its id for showArchive; only a click raises playGuide with the
        // entry attached.
        ApiViewAdapter.onSelectItem ai = (v, obj, type) -> {
            guide_id = obj.getId();
            if (type==FocusType.click) {
                Schedule item = (Schedule) obj;
                ProgramItemFragment.this.action("playGuide", item.getId(), item);
            }
        };
        ApiViewAdapter adapter = new ApiViewAdapter( items, ai, GuideBigHolder2.class, items.length==0?0:items[0].getId(),  autoFocus);
        mProductList.setAdapter(adapter);
        action( "loadData", 0);

    }

    protected void playGuide(Schedule mGuide) {
        // The channel comes from DataMain's cache first. When it is missing, the fetched channel's
        // accessMessage is called with the entry's timestamp, and playChannelGuide is not reached
        // on that path.
        Channel channel = DataMain.instance().get(mGuide.channel_id);

        if (channel==null){
            Channel.one( mGuide.channel_id, new Channel.LoaderOne() {
                @Override
                public void onLoad(Channel obj) {
                    obj.accessMessage( mGuide.timestamp );
                }

                @Override
                public void onError(int errorCode, Message message) {
                    GlobalVar.GlobalVars().error(message, 2);
                    new Handler().postDelayed(() -> {
                        if (getActivity()!=null) getActivity().finish();
                    }, 1000);
                }
            });
        } else {
            playChannelGuide(channel, mGuide);
        }
    }

    private void playChannelGuide(Channel channel, Schedule mGuide){
        if ( channel!=null ) {
            // playBack gets a callback that runs the ProductPlay, hideCatalog and showPlayer
            // global actions in that order. The local view_guides, hide_product2 and showPlayer
            // actions and the global backState action are raised right after playBack returns.
            mGuide.playBack(() -> {
                GlobalVar.GlobalVars().runAction( "ProductPlay", 0);
                GlobalVar.GlobalVars().runAction( "hideCatalog", 0 );
                GlobalVar.GlobalVars().runAction( "showPlayer", 0 );
            });
            Log.i(TAG, "view_guides:" + mGuide.getId());
            action("view_guides", mGuide.getId());
            action("hide_product2", 0);
            GlobalVar.GlobalVars().runAction( "backState", 1 );

            action("showPlayer", 0);
            return;
        }
        Channel.accessMessage((int)channel.getId(), mGuide.timestamp);
    }

}
