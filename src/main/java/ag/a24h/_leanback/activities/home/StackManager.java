package ag.a24h._leanback.activities.home;

import ag.a24h.R;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.fragments.ChannelsFragment;
import ag.a24h._leanback.activities.fragments.MainV3Fragment;
import ag.a24h._leanback.activities.fragments.RowFragment;
import ag.a24h._leanback.activities.fragments.SearchFragment;
import ag.a24h.api.RowSets;
import ag.a24h.api.RowSetsDetail;
import ag.common.tools.GlobalVar;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The page stack of the home screen. Pages live in R.id.home of the activity; the bottom page is
 * the row set chosen in the menu, the pages above it are rows, row sets and content cards opened
 * from it. Only the top page is shown and active.
 */
public class StackManager {
    private static final String TAG = StackManager.class.getSimpleName();

    protected final BaseActivity activity;
    protected final ArrayList<Fragment> stack = new ArrayList<>();

    public StackManager(BaseActivity activity) {
        this.activity = activity;
    }

    public Fragment getCurrentFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public int getCount() {
        return stack.size();
    }

    protected FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Pushes a page over the current one. The page below is hidden and made inactive; it comes back
     * with removeTopFragment.
     */
    public void addFragment(Fragment fragment) {
        if (activity.isDestroyed() || fragment == null) return;
        Fragment top = getCurrentFragment();
        if (top instanceof StackItem) {
            ((StackItem) top).setActive(false);
            View v = ((StackItem) top).getMainView();
            if (v != null) v.setVisibility(View.GONE);
        }
        stack.add(fragment);
        Log.i(TAG, "addFragment: " + fragment.getClass().getSimpleName() + " count: " + stack.size());
        manager().beginTransaction().add(R.id.home, fragment, fragment.getClass().getName() + "_" + stack.size()).commitAllowingStateLoss();
        GlobalVar.GlobalVars().action("show_back", stack.size() > 1 ? 1 : 0);
    }

    /**
     * Drops every page and shows the given one as the only page.
     */
    public void setMainFragment(Fragment fragment) {
        if (activity.isDestroyed() || fragment == null) return;
        Log.i(TAG, "setMainFragment: " + fragment.getClass().getSimpleName());
        androidx.fragment.app.FragmentTransaction transaction = manager().beginTransaction();
        for (Fragment f : stack) transaction.remove(f);
        stack.clear();
        stack.add(fragment);
        transaction.add(R.id.home, fragment, fragment.getClass().getName() + "_1").commitAllowingStateLoss();
        GlobalVar.GlobalVars().action("show_back", 0);
    }

    /**
     * Pops the top page; the page below becomes visible again (it takes the focus, and so becomes
     * active, with restoreFocus).
     */
    public void removeTopFragment() {
        Fragment top = getCurrentFragment();
        if (top == null) return;
        stack.remove(stack.size() - 1);
        Log.i(TAG, "removeTopFragment: " + top.getClass().getSimpleName() + " count: " + stack.size());
        if (!activity.isDestroyed())
            manager().beginTransaction().remove(top).commitAllowingStateLoss();
        Fragment current = getCurrentFragment();
        if (current instanceof StackItem) {
            View v = ((StackItem) current).getMainView();
            if (v != null) v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens one row (show_row) as a page of its own.
     */
    public void row(RowSetsDetail.Row row) {
        if (row == null) return;
        RowFragment fragment = new RowFragment();
        fragment.setRow(row);
        addFragment(fragment);
    }

    /**
     * Opens a row set (show_rowset) over the current page.
     */
    public void addRowSet(RowSets rowSets) {
        if (rowSets == null) return;
        MainV3Fragment fragment = new MainV3Fragment();
        fragment.setRowSets(rowSets);
        addFragment(fragment);
    }

    /**
     * Makes the chosen row set the main page. The page type follows the row set template: the TV
     * channel templates show the channel rows, "search" the search page, every other one its rows.
     */
    public void changePage(long id, RowSets rowSets) {
        Log.i(TAG, "changePage: " + id + " template: " + (rowSets == null ? "-" : rowSets.template));
        setMainFragment(createPage(rowSets));
    }

    public static Fragment createPage(RowSets rowSets) {
        String template = rowSets == null || rowSets.template == null ? "" : rowSets.template;
        switch (template) {
            case "tvchannels":
            case "tvchannels20":
                ChannelsFragment channels = new ChannelsFragment();
                channels.setRowSets(rowSets);
                return channels;
            case "search":
                SearchFragment search = new SearchFragment();
                search.setRowSets(rowSets);
                return search;
            default:
                MainV3Fragment main = new MainV3Fragment();
                main.setRowSets(rowSets);
                return main;
        }
    }
}
