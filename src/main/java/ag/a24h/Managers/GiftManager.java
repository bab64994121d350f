package ag.a24h.Managers;

import ag.a24h.R;
import ag.a24h._leanback.dialog.GiftDialog;
import ag.a24h.api.Users;
import ag.a24h.api.models.Subscription;
import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gift notices shown once on the way from the start screen to the profiles: the device gift of
 * Xiaomi boxes (for every user) and, for a signed-in user ("main"), a subscription the user got as
 * a gift (one that does not renew), with its end date. Each gift is shown once per device (the
 * preference "gift_&lt;task&gt;_&lt;id&gt;"). check() shows what is due, one dialog after the other, and then
 * reports to its callback.
 */
public class GiftManager extends Manager {
    private static final String TAG = GiftManager.class.getSimpleName();

    public interface Result {
        /**
         * success: a gift was shown; result: its subject (e.g. the subscription) of the last one;
         * task: the last task shown (null when none).
         */
        void result(boolean success, DataObject result, GiftTask task);
    }

    /**
     * One kind of gift: its name, the layout of its notice, and what it is about right now (null:
     * nothing to show).
     */
    public abstract static class GiftTask {
        public abstract String getName();

        public int getRes() {
            return R.layout.dialog_gift;
        }

        /**
         * The subject of the gift to show now, or null. A task without a subject of its own
         * returns a plain DataObject.
         */
        protected abstract DataObject find();

        protected String key(DataObject subject) {
            return "gift_" + getName() + "_" + subject.getId();
        }

        protected boolean shown(DataObject subject) {
            return GlobalVar.GlobalVars().getPrefBoolean(key(subject), false);
        }

        protected void setShown(DataObject subject) {
            GlobalVar.GlobalVars().setPrefBoolean(key(subject), true);
        }
    }

    /**
     * Xiaomi boxes come with a gift of the service.
     */
    public static class XiaomiTask extends GiftTask {
        @Override
        public String getName() {
            return "Xiaomi";
        }

        @Override
        protected DataObject find() {
            if (Vendor.isXiaomi() == 0)
                return null;
            DataObject device = new DataObject();
            return shown(device) ? null : device;
        }
    }

    /**
     * A subscription given to the user (it does not renew), until its end.
     */
    public static class SubscriptionTask extends GiftTask {
        @Override
        public String getName() {
            return "subscription";
        }

        @Override
        protected DataObject find() {
            Subscription[] list = Users.getSubscriptions();
            if (list == null)
                return null;
            for (Subscription subscription : list) {
                if (subscription != null && !subscription.renew && !subscription.isPaused && subscription.endAt != null
                        && !shown(subscription))
                    return subscription;
            }
            return null;
        }
    }

    private static final HashMap<String, GiftManager> instances = new HashMap<>();

    public static GiftManager getInstance(String name) {
        GiftManager manager = instances.get(name);
        if (manager == null) {
            manager = new GiftManager(name);
            instances.put(name, manager);
        }
        return manager;
    }

    protected final String name;
    protected final ArrayList<GiftTask> tasks = new ArrayList<>();

    protected GiftManager(String name) {
        this.name = name;
        tasks.add(new XiaomiTask());
        if (!"guest".equals(name))
            tasks.add(new SubscriptionTask());
    }

    public void check(Result result) {
        next(0, false, null, null, result);
    }

    protected void next(int index, boolean success, DataObject last, GiftTask lastTask, Result result) {
        for (int i = index; i < tasks.size(); i++) {
            final GiftTask task = tasks.get(i);
            final DataObject subject;
            try {
                subject = task.find();
            } catch (RuntimeException e) {
                e.printStackTrace();
                continue;
            }
            if (subject == null || WinTools.getActivity() == null)
                continue;
            final int following = i + 1;
            Log.i(TAG, name + ": gift " + task.getName());
            Metrics.pageIndex("gift_" + task.getName());
            task.setShown(subject);
            try {
                GiftDialog dialog = new GiftDialog(WinTools.getActivity());
                dialog.setGiftTask(task);
                dialog.setSubscription(subject);
                dialog.setOnDismissListener(d -> {
                    Metrics.backPage();
                    next(following, true, subject, task, result);
                });
                dialog.show();
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (result != null)
            result.result(success, last, lastTask);
    }
}
