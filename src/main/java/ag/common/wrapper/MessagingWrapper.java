package ag.common.wrapper;

import ag.a24h.R;
import ag.a24h.api.Users;
import ag.common.tools.GlobalVar;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * Push-message topics of this installation: every device, this app type and version, the
 * provider, and "new_user" from the first start until a profile has been entered. No push library
 * is part of this build, so the topic set is kept in the preferences ("push_topics"), where the
 * device registration can read it; nothing is sent from here.
 */
public class MessagingWrapper extends Wrapper {
    private static final String TAG = MessagingWrapper.class.getSimpleName();
    public static final String PREF = "push_topics";
    public static final String NEW_USER = "new_user";

    public static void initTopics() {
        TreeSet<String> topics = getTopics();
        topics.add("all");
        String type = value(R.string.application_type);
        if (!type.isEmpty()) topics.add(type);
        topics.add("version_" + value(R.string.versionName));
        if (Users.network != null && Users.network.provider != null)
            topics.add("provider_" + Users.network.provider.id);
        if (!GlobalVar.GlobalVars().getPrefBoolean("push_new_user_done", false))
            topics.add(NEW_USER);
        save(topics);
    }

    /**
     * The user has entered a profile: they no longer get the messages for new users.
     */
    public static void removeNewUser() {
        TreeSet<String> topics = getTopics();
        GlobalVar.GlobalVars().setPrefBoolean("push_new_user_done", true);
        if (topics.remove(NEW_USER))
            save(topics);
    }

    public static TreeSet<String> getTopics() {
        String value = GlobalVar.GlobalVars().getPrefStr(PREF, "");
        TreeSet<String> topics = new TreeSet<>();
        if (value != null && !value.isEmpty())
            topics.addAll(Arrays.asList(value.split(",")));
        return topics;
    }

    private static void save(TreeSet<String> topics) {
        String value = TextUtils.join(",", topics);
        Log.i(TAG, "topics: " + value);
        GlobalVar.GlobalVars().setPrefStr(PREF, value);
    }
}
