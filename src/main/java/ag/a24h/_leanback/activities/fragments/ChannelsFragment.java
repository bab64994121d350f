/*
 * Builds the channel screen from two chained server loads: the channel list is fetched first and,
 * once it arrives, the category list, whose categories carry their own channels. Each non-empty
 * category except the all-channels one becomes a ChannelRow, and a final CategoryListRow lists
 * every non-empty category including the all-channels one. The new rows replace whatever mAdapter
 * and baseRowList held, a main loader is shown while loading, and the first channel of the first
 * row is selected shortly after the rows are set.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.presenters.rows.CategoryListRow;
import ag.a24h._leanback.presenters.rows.ChannelRow;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.Message;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.os.Handler;
import android.util.Log;

import androidx.leanback.widget.HeaderItem;

import java.util.ArrayList;

public class ChannelsFragment extends MainV3Fragment {
    private static final String TAG = "ChannelsFragment";

    @Override
    protected void loadData(){
        action("show_main_loader", 0L);
        ChannelList.load(false, new ChannelList.Loader() {
            @Override
            public void onLoad(ChannelList[] channelLists) {
                CategoryList.load(new CategoryList.Loader(){
                    @Override
                    public void onLoad(CategoryList[] categoryLists) {
                        // The callback can arrive after the fragment has left its activity;
                        // getString and the adapter work below need it attached, so in that case
                        // the result is dropped.
                        if(getActivity() == null){
                            return;
                        }
                        mAdapter.clear();
                        baseRowList.clear();

                        // selectedObject ends up as channel 0 of the first category that gets its
                        // own row, and pos numbers the rows in the order they are added.
                        ChannelList selectedObject=null;
                        int pos = 0;
                        ArrayList<CategoryList> allCategories = new ArrayList<>();
                        for (CategoryList category:categoryLists) {
                            ChannelList[] channel = category.getChannels();
                            // Empty categories are left out of both the channel rows and the
                            // category row.
                            if(channel.length == 0)
                                continue;
                            allCategories.add(category);
                            // The all-channels category is kept for the category row but gets no
                            // channel row of its own.
                            if (category.isAllChannels()) {
                                continue;
                            }
                            if(selectedObject==null){
                                selectedObject = channel[0];
                            }
                            Log.i(TAG, "Category:"+category.name);
                            HeaderItem header = new HeaderItem(category.getId(), category.name);
                            DataObjectAdapter listRowAdapter =  new DataObjectAdapter(CardPresenterSelector.getPresenter());
                            RowSetsDetail.Row.RowChannels rowSetsDetail = new RowSetsDetail.Row.RowChannels();
                            rowSetsDetail.setId(DataLongObject.toUnsignedString(category.getId()));
                            rowSetsDetail.contentType = "channel";
                            rowSetsDetail.channels = channel;
                            Log.i(TAG, "categoryList: " + rowSetsDetail.getId());
                            BaseRow row = new ChannelRow(header, listRowAdapter, rowSetsDetail, pos++);
                            mAdapter.add(row);
                            row.setData(channel);
                            baseRowList.add(row);
                        }

                        // The category row uses header id 0 and the position right after the last
                        // channel row, e.g. with three channel rows pos is 3 here.
                        HeaderItem header = new HeaderItem(0L, getString(R.string.categories));

                        DataObjectAdapter listRowAdapter =  new DataObjectAdapter(CardPresenterSelector.getPresenter());
                        RowSetsDetail.Row rowSetsDetail = new RowSetsDetail.Row();
                        rowSetsDetail.setId(DataLongObject.toUnsignedString(0L));
                        rowSetsDetail.contentType = "category";
                        BaseRow row = new CategoryListRow(header, listRowAdapter, rowSetsDetail, pos);
                        row.setData((DataObject[]) allCategories.toArray(new CategoryList[0]));
                        mAdapter.add(row);
                        setAdapter(mAdapter);

                        action("hide_main_loader", 0L);
                        // pos+1 counts the channel rows plus the category row.
                        Log.i(TAG, "total: " + String.valueOf(pos+1));

                        if (selectedObject != null) {
                            final ChannelList selected = selectedObject;
                            // Selection is posted 100 ms after setAdapter rather than sent at
                            // once; the event carries both the channel's id and the channel
                            // itself.
                            new Handler().postDelayed(()-> action("select_object", selected.getId(), selected), 100L);
                        }
                    }
                    @Override
                    public void onError(int code, Message message) {
                        action("hide_main_loader", 0L);
                        GlobalVar.GlobalVars().error(message, 4L);
                    }

                });
            }

            @Override
            public void onError(int code, Message message) {
                action("hide_main_loader", 0L);
                GlobalVar.GlobalVars().error(message, 4L);
            }
        });
        }

}
