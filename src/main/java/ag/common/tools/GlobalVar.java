/*
 * Keeps app-wide state in one lazily created instance: the application, its default
 * SharedPreferences, the screen size and a scale factor, plus static text and key helpers. Most
 * preference getters and setters obtain prefs on demand from app and fall back to the given
 * default, null or the passed value when neither exists, so setApp should run before stored values
 * are expected. setActivity reads the display metrics and, when use_scale is on, rewrites the
 * activity's metrics to a 1920x1080 reference with density 1.0 or 1.5; scaleVal then multiplies by
 * the stored factor. action and the alert helpers forward keys to the current activity's callMain,
 * and decline picks plural word forms from string arrays.
 */
package ag.common.tools;

import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.FailOver;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.common.models.JObject;
import ag.common.wrapper.FirebaseWrapper;
import ag.common.wrapper.SentryWrapper;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GlobalVar {
    private static final String TAG = GlobalVar.class.getSimpleName();

    /**
     * Filled from resources on the first setActivity call while still empty; stays empty if that
     * lookup fails.
     */
    private static String applicationType = "";
	/**
	 * Set by setApp, or created lazily from app by the preference accessors when still null.
	 */
	private SharedPreferences prefs;
	private static GlobalVar self = null;
    /**
     * Word forms per type key, built on the first decline call and then reused; being public and
     * static, callers can also preset or reset it.
     */
    public static Map<String, String[]> declineMap;
    /**
     * Factor used by scaleVal; 1 until setActivity stores either the real density or the forced
     * 1.0 or 1.5.
     */
    private static float defScale = 1;
    private a24hApplication app;
	protected int width;
	protected int height;
    /**
     * Density times ten, rounded; for example density 1.5 gives 15.
     */
    private static long currentScale;
    protected DisplayMetrics metrics;
    public static String getApplicationType() {
        return applicationType;
    }

    public static long getCurrentScale() {
        return currentScale;
    }

	/**
	 * Creates the single instance on first use and returns it on every later call.
	 */
	public static  GlobalVar GlobalVars() {
		  if (self == null) {
			  self = new GlobalVar();
		}
		return self;
	}

	/**
	 * Uppercases only the first character; null and strings of length 0 or 1 come back unchanged,
	 * so "a" stays lowercase.
	 */
	public static String showValue(String aString ) {
		if( aString != null && aString.length() > 1 )
			return aString.substring(0, 1).toUpperCase() + aString.substring(1);
		return aString;
	}

	/**
	 * Copies masked, replacing each addr placeholder with the next character of replaceWith;
	 * placeholders beyond the end of replaceWith are dropped and a null replaceWith yields an
	 * empty string. Example: masked "+7 (###)", replaceWith "12", addr '#' gives "+7 (12)".
	 */
	public static String maskedText( String masked, String replaceWith, char addr) {
		StringBuilder buf = new StringBuilder();
		int ofset = 0;

		if( replaceWith != null )
			for( int i = 0; i < masked.length(); i++ ) {
				if (masked.charAt(i) == addr) {
					if (replaceWith.length() > ofset) {
						replaceWith.charAt(ofset);
						buf.append(replaceWith.charAt(ofset));
						ofset++;
					} else {
						masked.charAt(i);
					}
				} else {
					masked.charAt(i);
					buf.append(masked.charAt(i));
				}
			}
		return  buf.toString();
	}

    /**
     * Same as maskedText with '0' as placeholder, but it stops at the first placeholder that has
     * no replacement left, cutting off any literal text after it. Example: masked "00-00" with
     * "123" gives "12-3".
     */
    public static String maskedText2( String masked, String replaceWith ) {
        StringBuilder buf = new StringBuilder();
        int ofset = 0;

        if( replaceWith != null )
            for( int i = 0; i < masked.length(); i++ ) {
                if (masked.charAt(i) == '0' ) {
                    if (replaceWith.length() > ofset) {
                        replaceWith.charAt(ofset);
                        buf.append(replaceWith.charAt(ofset));
                        ofset++;
                    } else {
                        masked.charAt(i);
                        break;
                    }
                } else {
                    masked.charAt(i);
                    buf.append(masked.charAt(i));
                }
            }
        return  buf.toString();
    }

	/**
	 * Checks only the key code, not the event action, so both down and up events of back or escape
	 * match.
	 */
	public static boolean isBack( KeyEvent event ) {
        return  event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE;
    }

	/**
	 * Matches D-pad center or Enter regardless of event action.
	 */
	public static boolean isEnter(final KeyEvent keyEvent ) {
        return  keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

	public a24hApplication app() { return app; }
	/**
	 * Keeps the application for later lazy prefs lookups and loads default preferences now;
	 * linkage errors are printed and swallowed, with app already assigned.
	 */
	public void setApp(a24hApplication apk) {
        try {
            app = apk;
            prefs = PreferenceManager.getDefaultSharedPreferences(apk );
        }
        catch( NoSuchMethodError | NoSuchFieldError | NoClassDefFoundError e ) {
            e.printStackTrace();
        }
    }
	/**
	 * Unlike the overload above, leaves app unset, so only prefs is refreshed; accessors that need
	 * app to recreate prefs return their defaults if prefs could not be loaded here.
	 */
	public void setApp(Application apk) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(apk);
        }
        catch( NoSuchMethodError | NoSuchFieldError | NoClassDefFoundError e ) {
            e.printStackTrace();
        }
    }

	public static void stat( long start, String adress ) {
        FirebaseWrapper.stat(start, adress);
	}

	/**
	 * Stores the category under the current profile id plus an underscore, e.g. profile 42 gives
	 * key "42_", so each profile keeps its own value.
	 */
	public void setCategory( long id ) {
		setPrefLong( Profiles.current == null ? "" : Profiles.current.id + "_", id );
	}

    /**
     * Reads the same per-profile key; 0 when nothing was stored.
     */
    public long getCategory() {
        return getPrefLong( Profiles.current == null ? "" : Profiles.current.id + "_", 0 );
    }

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setActivity( final Activity activity ) {
		setActivity(activity, true );
	}

	public void setActivity( final Activity activity, final boolean parse_scale ) {
		// Only looked up while still empty, so the first successful lookup sticks for the rest of
		// the run.
		if ( applicationType.isEmpty() )
			try {
				applicationType = activity.getResources().getString(R.string.application_type);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		SentryWrapper.recordBreadcrumb( activity.getClass().getName() );


        // Reads the real display size and density first; currentScale reflects the true density
        // unless the scaling branch below replaces it.
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;
        currentScale = Math.round(metrics.density * 10);

        Log.i(TAG, "metrics.density:" + metrics.density + " width:" + width + " height:" + height + " scale: " + activity.getResources().getBoolean(R.bool.use_scale) + " dpi: " + metrics.densityDpi );

        float newScale = metrics.density;

        if( parse_scale ) {
            Log.i(TAG, "use_scale:" + activity.getResources().getBoolean(R.bool.use_scale) );
            // With use_scale on, a density of 1 or more on a screen taller than 720 pixels gets
            // 1.5 and anything else 1.0; e.g. a 1080-pixel-high screen at density 2.0 becomes 1.5,
            // a 720-pixel-high one becomes 1.0.
            if( activity.getResources().getBoolean( R.bool.use_scale ) ) {
                if (metrics.density >= 1 && metrics.heightPixels > 720 )
                    newScale = 1.5f;
                else
                    newScale = 1.0f;

                Log.i(TAG, "metrics.density:" + metrics.density);

                // подмена метрик экрана под эталонный 1920x1080
                metrics.density = newScale;
                metrics.scaledDensity = newScale;
                metrics.densityDpi = 240;
                metrics.heightPixels = 1080;
                metrics.widthPixels = 1920;

                metrics.xdpi = 254f;
                metrics.ydpi = 254f;

                // Recomputed from the forced density, so 1.5 gives 15 and 1.0 gives 10.
                currentScale = Math.round(metrics.density * 10);
                // Text scaling is pinned to 1.5 for both values of newScale, overriding the
                // assignment made a few steps earlier.
                metrics.scaledDensity = 1.5f;
                // Writes the modified values into the activity's own display metrics, so later
                // dimension lookups through those resources use the 1920x1080 reference.
                activity.getResources().getDisplayMetrics().setTo(metrics);

                Log.i(TAG, "metrics.density:" + metrics.density);
            } else
                newScale = metrics.density;
        } else {
            newScale = metrics.density;
        }

        // The real density when scaling is off or not requested, otherwise the forced 1.0 or 1.5.
        defScale = newScale;
	}
	/**
	 * Formats with one decimal in the default locale, then turns a comma into a dot, so 7.46
	 * prints "7.5" even where the decimal separator is a comma.
	 */
	public static String rating(Double rat) {
        return String.format("%.1f", rat).replace(",", ".");
    }

    public static String rating(Float rat) {
        return String.format("%.1f", rat).replace(",", ".");
    }

    private static float scale() {
        return defScale;
    }

    /**
     * Multiplies by defScale and rounds to nearest; e.g. 100 at scale 1.5 gives 150.
     */
    public static int scaleVal( final int val ) {
        return Math.round(val * scale() );
    }

    /**
     * Converts dp to pixels with the context's current display metrics, which are the forced ones
     * if setActivity rewrote them.
     */
    public static int scaleValMobile( int val ) {
        return (int) Math.round( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,val, WinTools.getContext().getResources().getDisplayMetrics()));
    }

    public static int scaleVal( final float val ) {
        return Math.round(val * scale() );
    }

	public int getPrefInt( String aTitle ) { return getPrefInt( aTitle, 0 ); }

    /**
     * Returns aValue when neither app nor prefs exists. A value stored under this key with another
     * type raises ClassCastException, and the key is then overwritten with aValue.
     */
    public int getPrefInt( String aTitle, int aValue ) {
        try {
            if ( app == null && null == this.prefs)
                return aValue;
            if ( null == this.prefs)
                this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if ( null == this.prefs )
                return aValue;
            else
                return this.prefs.getInt(aTitle, aValue);
        } catch ( ClassCastException | OutOfMemoryError  e ) {
            setPrefInt( aTitle, aValue );
            return aValue;
        }
    }
    /**
     * Defaults to false; prefs is fetched from app on demand when not yet loaded.
     */
    public boolean getPrefBoolean(String aTitle) {
        if ( null == this.prefs)
            this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
        if ( null == this.prefs)
            return false;
        else
            return this.prefs.getBoolean(aTitle, false );
    }

    /**
     * Reading with both defaults tells presence apart: the key missing gives false or not-true,
     * i.e. false, while a stored true or false gives true. Returns true when no preferences are
     * available.
     */
    public boolean isSetPrefBoolean(String aTitle) {
        try {
            if ( app == null && null == this.prefs)
                return true;
            if ( null == this.prefs)
                this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if ( null == this.prefs)
                return true;
            else {
                return
                        this.prefs.getBoolean(aTitle, false)  || ! this.prefs.getBoolean(aTitle, true );
            }
        }
        catch( NoSuchMethodError | NoSuchFieldError  e ) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to lDef both when no preferences exist and when the key is missing.
     */
    public boolean getPrefBoolean(String aTitle, boolean lDef ) {
        if ( app == null && null == this.prefs)
            return lDef;
        if ( null == this.prefs)
            this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
        if ( null == this.prefs)
            return lDef;
        else
            return this.prefs.getBoolean(aTitle, lDef );
    }

    /**
     * Writes with apply and reads back through getPrefBoolean, which already sees the new value
     * because apply updates the in-memory copy at once; without prefs it just echoes aValue.
     */
    public boolean setPrefBoolean( String aTitle, boolean aValue ) {
        try {
            if ( app == null && null == this.prefs)
                return aValue;
            if ( null == this.prefs)
                this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if ( null == this.prefs )
                return aValue;
            else {
                this.prefs.edit().putBoolean(aTitle, aValue ).apply();
                Log.i(TAG, "set bool: " + aTitle + " value: " + aValue);
            }
            return getPrefBoolean( aTitle );
        } catch ( NoSuchMethodError  e ) {
            e.printStackTrace();
        }
        return aValue;
    }

    /**
     * Also returns aValue unwritten when app is null, even if prefs exists, so preferences loaded
     * through the Application overload are not written here.
     */
    public int setPrefInt( String aTitle, int aValue ) {
        if ( app == null && null == this.prefs)
            return aValue;
        Log.i(TAG, "set:" + aTitle + " value:"+aValue);
        if ( app == null )
            return aValue;
        if ( null == this.prefs ) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
        }
        if ( null == this.prefs )
            return aValue;
        else
                this.prefs.edit().putInt(aTitle, aValue).apply();
        return getPrefInt( aTitle );
    }

	/**
	 * Stores a long with apply; returns silently when no preferences are available.
	 */
	public void setPrefLong( String aTitle, long aValue ) {
	    if ( app == null && null == this.prefs)
			return ;
		Log.i(TAG, "set:" + aTitle + " value:" + aValue);
		if ( null == this.prefs)
			this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
		if ( null == this.prefs )
			return ;
		else
			this.prefs.edit().putLong(aTitle, aValue).apply();
		getPrefLong( aTitle, 0 );
    }

    /**
     * A value of another type under this key is printed and reported as aDef.
     */
    public long getPrefLong(String aTitle, long aDef ) {
        try {
            if ( app == null && null == this.prefs)
                return aDef;
            if ( null == this.prefs)
                this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if ( null == this.prefs)
                return aDef;
            else
                return this.prefs.getLong(aTitle, aDef);
        } catch ( ClassCastException ex ) {
            ex.printStackTrace();
            return aDef;
        }
    }
	/**
	 * Returns null when no preferences can be obtained, the empty string for a missing key, and
	 * the empty string on linkage errors.
	 */
	public String getPrefStr(String aTitle) {
        try {
            if ( app == null && null == this.prefs)
                return null;
            if ( null == this.prefs)
                this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if ( null == this.prefs)
                return null;
            return this.prefs.getString(aTitle, "");
        } catch( NoSuchMethodError | NoSuchFieldError | NoClassDefFoundError e ) {
            e.printStackTrace();
            return "";
        }
	}

    public String getPrefStr(String aTitle, String aDef ) {
        if ( app == null && null == this.prefs)
            return aDef;
        if ( null == this.prefs)
            this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
        if ( null == this.prefs)
            return aDef;
        // Returns aDef both when no preferences exist and when the key is missing.
        return this.prefs.getString(aTitle, aDef );
    }

    /**
     * Storing null removes the key, so the read-back through getPrefStr then yields the empty
     * string.
     */
    public String setPrefStr( String aTitle, String aValue ) {
        if ( app == null && null == this.prefs)
            return aValue;
        if ( null == this.prefs)
            this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
        if ( null == this.prefs )
            return aValue;
        else {
            this.prefs.edit().putString(aTitle, aValue).apply();
        }

        Log.i(TAG, "save " + aTitle +": " + aValue);

        return getPrefStr( aTitle );
    }

	/**
	 * Removes every preference with commit, which writes synchronously, unlike the apply used by
	 * the setters.
	 */
	public void clear() {
        if ( app == null && null == this.prefs)
			return;
		if ( null == this.prefs)
			this.prefs = PreferenceManager.getDefaultSharedPreferences(app);
		if ( null == this.prefs )
 			return;
		else
			this.prefs.edit().clear().commit();

		Log.i(TAG, "save  clear" );
    }

	public VideoMods videoMode() {
		// A missing stream_list key reaches fromString as the empty string.
		return VideoMods.fromString( getPrefStr("stream_list" ) );
	}

    /**
     * Shows the info alert only when the show_all_error resource is true.
     */
    public void info( Message aMessage, long duration ) {
        if( WinTools.getContext().getResources().getBoolean(R.bool.show_all_error )  )
            action("showAlertInfo", duration, aMessage );
    }

    /**
     * Needs a non-empty error text. That text is logged, but the alert is shown only when
     * FailOver.isFailOver is false and show_all_error is true.
     */
    public void error( Message aMessage, long duration ) {
        if( null != aMessage && null != aMessage.error && null != aMessage.error.message && !aMessage.error.message.isEmpty() ) {
            Log.i(TAG, "error:" + aMessage.error.message);
            if (!FailOver.isFailOver )
                if( WinTools.getContext().getResources().getBoolean(R.bool.show_all_error )  )
                    action( "showAlertError", duration, aMessage );
        }
    }

    /**
     * Passes a null payload with the hideAlertError key.
     */
    public void hideError( long duration ) {
        action( "hideAlertError", duration, null );
    }

    /**
     * Does nothing when no activity is current; otherwise hands key, interval and payload to its
     * callMain.
     */
    public void action( final String aKey, final long aInter, final JObject obj ) {
        if ( WinTools.getActivity() != null )
            WinTools.getActivity().callMain(aKey, aInter, obj);

    }

    public void action( final String aKey, final  long aInter ) {
        if( WinTools.getActivity() != null )
            WinTools.getActivity().callMain( aKey, aInter, null );

    }

    /**
     * Same dispatch as action; this form delegates with a null payload.
     */
    public void runAction( final String aKey, final  long aInter ) {
        runAction(aKey, aInter, null);
    }

    public void runAction( final String aKey, final  long aInter, final JObject obj ) {
        if( WinTools.getActivity() != null )
            WinTools.getActivity().callMain( aKey, aInter, obj );
    }

    /**
     * Returns an empty map when no activity or resources are available. decline caches the result,
     * so a map built while no activity was current stays empty and decline then returns bare
     * numbers.
     */
    private static Map<String, String[]> initializeMap() {
        Map<String, String[]> myMap = new HashMap<>();

        Activity activity = WinTools.CurrentActivity();
        if( activity != null ) {
            Resources res = activity.getResources();
            if (res != null) {

                myMap.put("series", res.getStringArray(R.array.series));
                myMap.put("hour", res.getStringArray(R.array.hour));
                myMap.put("days", res.getStringArray(R.array.days));
                myMap.put("months", res.getStringArray(R.array.months));
                myMap.put("seasons", res.getStringArray(R.array.seasons));
                myMap.put("years", res.getStringArray(R.array.years));
                myMap.put("seria", res.getStringArray(R.array.seria));
                myMap.put("channel", res.getStringArray(R.array.channels));
                myMap.put("sec", res.getStringArray(R.array.sec));
                myMap.put("sec2", res.getStringArray(R.array.sec2));
                myMap.put("min", res.getStringArray(R.array.min));
                myMap.put("min2", res.getStringArray(R.array.min2));
                myMap.put("min4", res.getStringArray(R.array.min4));
                myMap.put("tvchannels", res.getStringArray(R.array.tvchannels));
                myMap.put("rub", res.getStringArray(R.array.rub));
            }
        }
        return Collections.unmodifiableMap(myMap);
    }

    /**
     * Each array is expected to hold three forms: index 0 for a count ending in 1, index 1 for 2
     * to 4, index 2 for 0, for 5 and above and for 11 to 20.
     */
    public static String decline( long number, String type ) {

        if( null == declineMap )
            declineMap = initializeMap();
        // The number and word are joined by a non-breaking space, and form already holds the
        // original number, so only the word choice uses the reduced value.
        String form = "" + number + '\u00A0';
        String variants[] = declineMap.get( type );
        if( variants == null )
            return String.valueOf( number );

        // Keeps the last two digits, then for values above 20 only the last digit. Example: 1021
        // gives 21 then 1, form 0; 112 gives 12, form 2; 24 gives 4, form 1.
        number = number >= 100 ? number - ( ( number / 100 ) * 100 ) : number;
        number = number > 20  ?  number % 10 : number ;

        switch ( (int) number ) {
            case 0:
                form = form + variants[2];
                break;
            case 1:
                form = form + variants[0];
                break;
            case 2:
            case 3:
            case 4:
                form = form + variants[1];
                break;
            default:
                form = form + variants[2];
        }
        return  form;
    }
}
