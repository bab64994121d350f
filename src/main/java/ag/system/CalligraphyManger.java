/*
 * Sets up app-wide font handling. It installs a ViewPump with a Calligraphy interceptor whose
 * default font comes from the assets and whose per-view font is read from the fontPath attribute.
 * It then loads a medium and a bold typeface that code can apply directly. Callers must run init
 * before they need the fonts; until it succeeds, both getters return null.
 */
package ag.system;

import ag.a24h.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class CalligraphyManger {
    private static final String TAG = CalligraphyManger.class.getSimpleName();

    protected static Typeface face;
    protected static Typeface faceFocus;

    public static Typeface getFace(){
        return face;
    }

    public static Typeface getFaceFocus(){
        return faceFocus;
    }

    /**
     * Every throwable caught below only has its trace printed, so init never throws for these
     * types. A failure while building or installing ViewPump also skips loading the two typefaces,
     * since they come later in the same block.
     */
    public static void init(Context context) {
        try {
            Log.i(TAG, "init");
            CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts3/anonymous_pro_bold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();

            ViewPump view_pump = ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(config))
                .build();
            ViewPump.init(view_pump);
            Log.i(TAG, "initCalligraphyInterceptor");

            face = Typeface.createFromAsset(context.getAssets(), "fonts3/euclidcirculara_medium.ttf");
            faceFocus = Typeface.createFromAsset(context.getAssets(), "fonts3/euclidcirculara_bold.ttf");

            Log.i(TAG, "initCalligraphyInterceptor: fonts");
         } catch (NoSuchMethodError | NoClassDefFoundError ignored){
            ignored.printStackTrace();
        } catch (Resources.NotFoundException ignored){
            ignored.printStackTrace();
        } catch (VerifyError ignored){
            ignored.printStackTrace();
        }catch (IncompatibleClassChangeError ignored){
            ignored.printStackTrace();
        }catch (RuntimeException ignored){
            ignored.printStackTrace();
        }
    }

}
