package ag.common.wrapper;

import ag.a24h.R;
import ag.a24h.api.Users;
import ag.common.tools.GlobalVar;

import android.text.TextUtils;
import android.util.Log;

import java.util.TreeSet;

/**
 * Stand-in for the push-message service, whose library is not part of this build. The topics of
 * this installation: every device, this app type and version, the provider, and "new_user" from
 * the first start until a profile has been entered; they are logged, nothing is subscribed.
 */
public class MessagingWrapper extends Wrapper {
    private static final String TAG = MessagingWrapper.class.getSimpleName();
    public static final String NEW_USER = "new_user";

    public static void initTopics() {
        TreeSet<String> topics = new TreeSet<>();
        topics.add("all");
        String type = value(R.string.application_type);
        if (!type.isEmpty()) topics.add(type);
        topics.add("version_" + value(R.string.versionName));
        if (Users.network != null && Users.network.provider != null)
            topics.add("provider_" + Users.network.provider.id);
        if (!GlobalVar.GlobalVars().getPrefBoolean("push_new_user_done", false))
            topics.add(NEW_USER);
        Log.i(TAG, "topics: " + TextUtils.join(",", topics));
    }

    /**
     * The user has entered a profile: they no longer get the messages for new users.
     */
    public static void removeNewUser() {
        GlobalVar.GlobalVars().setPrefBoolean("push_new_user_done", true);
        Log.i(TAG, "topic removed: " + NEW_USER);
    }
}
