/*
 * Thin wrapper over Crashlytics Answers for content ratings and sign-up or login events. Each
 * logging call runs inside try/catch, so analytics failures never propagate to callers. Program
 * ratings can be deferred: a rating of 1 schedules several delayed ratings that are sent only if
 * the same schedule item is still the current guide entry, turning viewing time into a score.
 */
package ag.a24h.common;

import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.Video;
import ag.a24h.tools.DataMain;

import android.os.Handler;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.SignUpEvent;

import io.fabric.sdk.android.services.common.Crash;

public class FabricWrapper {

    private static void rating(String name, String type, String ID){
        rating(name, type, ID, 5);
    }


    /**
     * Content id is type plus "_" plus id, e.g. "channel_42". Failures are printed and also
     * reported to Answers as a FatalException carrying the message.
     */
    private static void rating(String name, String type, String ID, int i) {
        try {
            int rating = i;
            RatingEvent event = new RatingEvent()
                    .putRating(rating)
                    .putContentName(name)
                    .putContentType(type)
                    .putContentId(type + "_" + ID)
                    ;
            Answers.getInstance().logRating(event);
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().onException(new Crash.FatalException(e.getMessage()));
        }
    }

    /**
     * Does nothing when the schedule item has no program. Any value other than 1 is logged
     * directly as the rating.
     */
    public static void ratingProgram(final Schedule item, int i) {

        if (item.program != null) {
            if (i == 1) {
                final long t = item.duration;
                // Example with duration 3600: ratings 2, 3, 5 and 10 are scheduled at 720, 900,
                // 1200 and 1800 seconds. Each is sent only if that item is still the guide entry,
                // so longer viewing yields more and higher ratings.
                mark(item, (int) Math.round(t / 2), 10);
                mark(item, (int) Math.round(t / 3), 5);
                mark(item, (int) Math.round(t / 4), 3);
                mark(item, (int) Math.round(t / 5), 2);
            } else {
                rating(item.program.name, "program", String.valueOf(item.program.id), i);
            }
        }
    }

    /**
     * The Handler is created on the calling thread's Looper, so mark must run on a thread that has
     * one, normally the main thread. The delay treats sec as seconds by multiplying by 1000.
     */
    private static void mark(Schedule item, int sec, int rating){
        new Handler().postDelayed(() -> {
                Schedule channel = DataMain.instance().getGuide();
                // Compares ids with equals, so the check survives a different Schedule instance
                // for the same item; the rating passed is never 1, so no further marks are
                // scheduled.
                if(channel != null && channel.id.equals(item.id)) {
                    ratingProgram(item, rating);
                }
        },  sec * 1000);
    }



    public static void ratingChannel(Channel channel) {
        rating(channel.name, "channel", String.valueOf(channel.id));
    }

    public static void ratingVideo(Video video) {
        rating(video.name, "video", String.valueOf(video.id));
    }

    public static void auth(boolean signUp, boolean isSuccess, String method){
        if (signUp){
            signUpEvent(isSuccess, method);
        } else {
            logLogin(isSuccess, method);
        }
    }


    /**
     * Unlike the login and rating paths, a failure here is only printed, not reported to Answers.
     */
    private static void signUpEvent(boolean isSuccess, String method){
        try {
            boolean success = isSuccess;
            Answers.getInstance().logSignUp(new SignUpEvent()
                    .putMethod(method)
                    .putSuccess(success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logLogin(boolean isSuccess, String method){
        try {
            boolean success = isSuccess;
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod(method)
                    .putSuccess(success));
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().onException(new Crash.FatalException(e.getMessage()));
        }
    }
}
