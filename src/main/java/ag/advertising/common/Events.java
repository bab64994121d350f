/*
 * Registers itself with an EventsHandler under a unique key and turns incoming calls into onEvent
 * callbacks. Outgoing actions go the other way, through the global GlobalVar runner rather than
 * through the handler. Registration happens inside the constructor via onCreate and addCalls.
 * destroy must be called to remove the entry again. The remaining Common methods return neutral
 * defaults (no view, no focus, key not consumed) for subclasses to override.
 */
package ag.advertising.common;

import ag.a24h.common.Common;
import ag.a24h.common.EventsHandler;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

public class Events implements Common {
    /**
     * Shared by every instance of every subclass; each constructor call increments it before
     * building key, so the suffix differs per instance.
     */
    private static int nKey = 0;
    private String addKey = "";
    // Handler client for get call fragment<-activity, set activity->fragment;
    protected EventsHandler eventsActivity;

    /**
     * Set once per instance; e.g. if two instances were built earlier, a new instance of class
     * ag.x.Foo gets "ag.x.Foo_3".
     */
    protected final String key;

    public EventsHandler getEventsActivity(){
        return eventsActivity;
    };

    public Events(EventsHandler eventsActivity){
        nKey++;
        key = getClass().getCanonicalName() + "_" + nKey;
        // onCreate runs from the constructor, so an override executes before the subclass's own
        // field initializers have run.
        onCreate(eventsActivity);
    }

    // Registers this instance with the handler under a unique key
    public void onCreate(EventsHandler eventsActivity){
        // Continuing the example, addKey becomes "Foo_ag.x.Foo_3".
        addKey = getClass().getSimpleName() + "_" + key;
        addCalls(eventsActivity);
    }

    public void addCalls(EventsHandler eventsActivity){
        eventsActivity.addFrame(addKey, this);
        this.eventsActivity = eventsActivity;
    }
    /**
     * Removes the entry under the same addKey that onCreate registered.
     */
    public void destroy() {
        eventsActivity.deleteFrame(addKey);
    }


    protected void action(String action, long sync){
        action(action, sync, null);
    }
    protected void action(String action, long sync, JObject obj){
        // Actions go to the GlobalVar singleton, not to eventsActivity.
        GlobalVar.GlobalVars().runAction(action, sync, obj);
    }

    // петитный проброс из системы геренации событий в фрагмент
    @Override
    public void call(String action, long data, JObject obj) {
        Intent mIntent = new Intent("mainEvent");
        // With a null obj the intent carries no "obj" extra, so onEvent overrides must handle its
        // absence.
        if (obj != null)
            mIntent.putExtra("obj", obj);
        onEvent(action, data, mIntent);
    }

    @Override
    public View getMainView() {
        return null;
    }

    protected void onEvent(String action, long data, Intent intent) {
    }

    @Override
    public boolean focus(){
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
