/*
 * Builds the startup loading sequence as a fixed list of tasks on one shared loader. Each task's
 * run starts a single asynchronous API request (interface resources, libraries, row sets, packets,
 * purchases, subscriptions, user channels, the channel list and categories), and the request's
 * callback reports back through the task's dataLoader with onLoad or onError. Some success
 * callbacks first push their results into the Billing singleton or send a category reload action
 * through GlobalVar. Every task is tagged with one or more TaskType values, and most also carry a
 * progress message taken from string resources.
 */
package ag.common.tools;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.RowSets;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.platform.Resources;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.Purchase;
import ag.a24h.api.v3.UsersChannel;

import android.util.Log;

public class GlobalDataLoader extends DataLoader {
    private static final String TAG = GlobalDataLoader.class.getSimpleName();

    private static GlobalDataLoader globalDataLoader;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GlobalDataLoader getInstance() {
        if( globalDataLoader == null )
            globalDataLoader = new GlobalDataLoader();
        return globalDataLoader;
    }

    /**
     * Calls the inherited Clear before initTasks, so the task definitions are added again after
     * whatever state Clear resets; swapping the two calls would run Clear over the freshly added
     * tasks.
     */
    public void reInitTasks() {
        Clear();
        initTasks();
    }


    @Override
    public void start(final Loader aLoader ) {
        super.start(aLoader);
    }

    /**
     * Adds the tasks in a fixed order. Returning from run does not finish a task: completion is
     * reported later from inside the request callback, and only through dataLoader.
     */
    protected void initTasks() {
        // загрузка ресурсов для интерфейса; ошибка не прерывает загрузку
        Add(new DataTask(){
            @Override
            protected void run() {
                Resources.load(new Resources.load() {
                    @Override
                    public void onLoad(Resources dsource) {
                        // The null check skips the report when the task has no dataLoader by the
                        // time the response arrives.
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message) {
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }
                });
            }
        } .setTaskTypes(TaskType.language) );

        Add(new DataTask(){
            @Override
            protected void run() {
                Library.load(  new Library.Loader() {
                    @Override
                    public void onLoad(Library[] dsource) {
                        // Logs how many libraries arrived, counting a null array as zero, then
                        // marks the step done; the array itself is not kept here.
                        android.util.Log.i(TAG, "Library's: " + ( (dsource != null ) ? dsource.length : 0 ));
                        dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message) {
                        dataLoader.onError(status, message);
                    }
                });
            }
        } .setMessage(WinTools.getString(R.string.load_video_source) ).setTaskTypes(TaskType.language) );
        Add(new DataTask(){
            @Override
            protected void run() {
                // Same shape as the library task above, but it requests loadSelf and is tagged
                // payment instead of language.
                Library.loadSelf(  new Library.Loader() {
                    @Override
                    public void onLoad(Library[] dsource) {
                        android.util.Log.i(TAG, "Library's:" + ( (dsource != null ) ? dsource.length : 0 ));
                        dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message) {
                        dataLoader.onError(status, message);
                    }
                });
            }
         } .setMessage(WinTools.getString(R.string.load_video_users_source) ).setTaskTypes(TaskType.payment) );
        Add(new DataTask(){
            @Override
            protected void run() {
                // Only completion matters here; the returned row sets are not used in this
                // callback.
                RowSets.load(  new RowSets.Loader() {
                    @Override
                    public void onLoad(RowSets[] dsource) {
                        dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message) {
                        dataLoader.onError(status, message);
                    }
                });
            }
        } .setTaskTypes(TaskType.profile) );

        Add(new DataTask(){
            @Override
            protected void run() {
                // setTaskTypes takes several values, so this task carries both the v2 and the
                // payment tag.
                Packet.packets(  new Packet.Loader() {
                    @Override
                    public void onLoad(Packet[] dsource) {
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message ) {
                        if( dataLoader != null )
                            dataLoader.onError(status, message);
                    }
                });
            }
        } .setMessage(WinTools.getString(R.string.load_subscribe) ).setTaskTypes(TaskType.v2, TaskType.payment) );


        Add(new DataTask(){
            @Override
            protected void run() {
                Purchase.load( new Purchase.Loader() {
                    @Override
                    public void onLoad(Purchase[] dsource) {
                        // Stores the purchases in the Billing singleton before completion is
                        // reported, so they are already in place once this step counts as done.
                        Billing.getInstance().setPurchases(dsource);
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message ) {
                        if( dataLoader != null )
                            dataLoader.onError(status, message);
                    }
                });
            }
        } .setMessage(WinTools.getString(R.string.load_tariffs) ).setTaskTypes(TaskType.payment, TaskType.v3) );
        Add(new DataTask(){
            @Override
            protected void run() {
                Users.subscriptions( new Subscription.Loader() {
                    @Override
                    public void onLoad(Subscription[] dsource) {
                        // Subscriptions go into Billing the same way, again before the step is
                        // reported as loaded.
                        Billing.getInstance().setSubscriptions(dsource);
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message ) {
                        if( dataLoader != null )
                            dataLoader.onError(status, message);
                    }
                });
            }
        } .setMessage( WinTools.getString(R.string.load_subscribe)  ).setTaskTypes(TaskType.payment) );
        // User channels and the full channel list below share the load_channels progress message
        // but carry different tags.
        Add(new DataTask(){
            @Override
            protected void run() {
                UsersChannel.load( true,  new UsersChannel.Loader() {
                    @Override
                    public void onLoad(UsersChannel[] dsource) {
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message ) {
                        if( GlobalDataLoader.getInstance() != null )
                            dataLoader.onError(status, message);
                    }
                });
            }
    } .setMessage(WinTools.getString(R.string.load_channels) ).setTaskTypes(TaskType.profile, TaskType.payment ) );
        Add(new DataTask(){
            @Override
            protected void run() {
                // Like the user channel request, this one passes true as its first argument; the
                // task carries three tags: language, profile and payment.
                ChannelList.load(true ,new ChannelList.Loader() {
                    @Override
                    public void onLoad(ChannelList[] dsource) {
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message ) {
                        if( dataLoader != null )
                            dataLoader.onError(status, message);
                    }
                });
            }
        } .setMessage(WinTools.getString(R.string.load_channels) ).setTaskTypes(TaskType.language, TaskType.profile, TaskType.payment ) );

        Add(new DataTask(){
            @Override
            protected void run() {
                CategoryList.load( new CategoryList.Loader() {
                    @Override
                    public void onLoad(CategoryList[] dsource) {
                        // Sends the reload_category key with interval 0 through GlobalVar.action,
                        // which reaches the current activity's callMain only if an activity
                        // exists, and does so before completion is reported.
                        GlobalVar.GlobalVars().action("reload_category", 0L );
                        if( dataLoader != null )
                            dataLoader.onLoad();
                    }

                    @Override
                    public void onError(int status, Message message ) {
                        if( dataLoader != null )
                            dataLoader.onError(status, message);
                    }
                });
            }
        } .setMessage(WinTools.getString(R.string.load_categories) ).setTaskTypes(TaskType.profile, TaskType.language ) );
    }
}
