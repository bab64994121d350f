/*
 * Lists the available profile types so the user can create a new profile. load() requests the
 * types with this fragment as the callback, and onLoad turns the result into the list's adapter.
 * Focusing an item shows its description, and clicking it creates a profile of that type; success
 * emits ExitCreateProfile. The cancel button and the back key emit the same action, and a scroll
 * listener shows the up and down fade markers while more content lies in that direction.
 */
package ag.a24h.v4.login;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.common.Base24hFragment;
import ag.a24h.v4.holders.ProfileHolders;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.ListHorizontal;
import ag.common.widget.ListVertical;
import ag.counters.Metrics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ProfileTypeFragment extends Base24hFragment implements Profiles.LoadProfilesType {
    private TextView profileDescription;
    private RecyclerView mProfileList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Metrics.pageIndex("profile_type");

        mMainView = inflater.inflate(R.layout.fragment_login_profile_type, container, false);

        profileDescription = mMainView.findViewById(R.id.profile_description);
        mProfileList = mMainView.findViewById(R.id.profileListType);

        if (mProfileList instanceof ListHorizontal) {
            LinearLayoutManager inflateLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            mProfileList.setLayoutManager(inflateLayoutManager);
        }
        if (mProfileList instanceof ListVertical) {
            LinearLayoutManager inflateLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mProfileList.setLayoutManager(inflateLayoutManager);
        }
        if (mMainView.findViewById(R.id.btnCancel) != null)
            mMainView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
                Metrics.event("finish", 0);
                action("ExitCreateProfile", 0);
            });

        // fide_up is visible whenever scrollY is not zero. fide_down stays visible while offset
        // plus extent is below the scroll range: with range 1000, offset 300 and extent 600, 900 <
        // 1000 keeps it shown.
        mProfileList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (mMainView.findViewById(R.id.fide_up) != null)
                    mMainView.findViewById(R.id.fide_up).setVisibility(scrollY == 0 ? View.GONE : View.VISIBLE);

                int myHeight = recyclerView.computeVerticalScrollRange();
                int scrollOffset = recyclerView.computeVerticalScrollOffset() +
                        recyclerView.computeVerticalScrollExtent();
                if (mMainView.findViewById(R.id.fide_down) != null)
                    mMainView.findViewById(R.id.fide_down).setVisibility(scrollOffset < myHeight ? View.VISIBLE : View.GONE);
            }
        });
        return mMainView;
    }

    public void load() {
        Profiles.types(this);
    }
    /**
     * Running sum of the vertical deltas reported to the scroll listener, starting at 0 for each
     * instance.
     */
    protected int scrollY = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        // Back leaves the profile-creation flow and consumes the key; every other key is left
        // unhandled.
        if (GlobalVar.isBack(key)) {
            action("ExitCreateProfile", 0);
            return true;
        }
        return false;
    }

    @Override
    public void onError(int code, Message message) {
        GlobalVar.GlobalVars().error(message, 2);
    }

    @Override
    public void onLoad(Profiles.Profile[] p) {
        // A null or empty result leaves the list as it was.
        if (p == null || p.length == 0) return;

        // An event on an unselected holder stops here when updateFocus() reports true. Otherwise
        // the item's description is shown, and a click also sends the create request for that type
        // id. The first item's id is passed as the last argument.
        mProfileListAdapter = new ApiViewAdapter<>(p, (view_holder, profiles, event_type) -> {
            if (!view_holder.isSelected() && mProfileListAdapter.updateFocus())
                return;
            profileDescription.setText(((Profiles.Profile) profiles).description);
            if (event_type == FocusType.click) {
                Metrics.event("create_profile", profiles.getId());
                Profiles.create(profiles.getId(), new Profiles.LoadProfile() {
                    @Override
                    public void onLoad(Profiles profiles) {
                        action("ExitCreateProfile", 0);
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, 4);
                    }
                });
            }
        }, ProfileHolders.class, (int) p[0].getId(), true);
        mProfileList.setAdapter(mProfileListAdapter);
    }

    private ApiViewAdapter mProfileListAdapter;
}
