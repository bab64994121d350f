/*
 * Builds a TV side menu with a profile header and three vertical lists: a fixed base menu (live TV
 * and search), archive program filters, and video filters. onCreateView wires a delegate on each
 * list so up and down presses jump between lists. It then calls initProfile, initBaseMenu,
 * initProgram and initVideo to fill the header and the adapters. The two filter lists load
 * asynchronously and retry on error. Adapter focus and click callbacks call action() with names
 * that onEvent turns into metrics events and activity launches. lastItemFocus holds the view to
 * refocus when a launched activity returns.
 */
package ag.a24h.dialog.menu;

import ag.a24h.PlayActivity;
import ag.a24h.R;
import ag.a24h.VodActivity;
import ag.a24h._leanback.activities.ProfileActivity;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.Filter;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Video;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.search.SearchActivity;
import ag.common.tools.BlurBuilder;
import ag.common.tools.DownloadBitmapTask;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;
import ag.common.widget.ListVertical;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.Picasso;

public class MenuFragment3 extends Base24hFragment {
    /**
     * Top list holding the two fixed entries built in initBaseMenu.
     */
    private ListVertical mBaseMenuView;
    /**
     * Archive filter list; it has no adapter when filters are empty, and the delegates test for
     * that.
     */
    private ListVertical mProgramMenuView;
    private ListVertical mVideoMenuView;

    private ImageView mSettings;
    private TextView mAccount;
    private View mAccountNameView;
    /**
     * View refocused in onActivityResult: the profile header at first, then a clicked base-menu
     * row, and null after each onResume.
     */
    private View lastItemFocus = null;

    private ImageView profileImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mMainView must be assigned before init() and every findViewById below.
        mMainView = inflater.inflate(R.layout.fragment_v4_menu3, container, false);

        init();

        mBaseMenuView = mMainView.findViewById(R.id.menuList);

        LinearLayoutManager baseMenuManager = new LinearLayoutManager(mMainView.getContext());
        mBaseMenuView.setLayoutManager(baseMenuManager);

        // Up always moves to the profile header. Down goes to the first archive row, or to the
        // first video row while the archive list has no adapter. Both directions return true even
        // when no holder is laid out at position 0, so the key is consumed and focus stays put.
        mBaseMenuView.setOnDelegate(new ListVertical.listDelegate() {
            @Override
            public boolean onUp() {
                View  newFocused = mMainView.findViewById(R.id.accountNameView);
                return newFocused.requestFocus();
            }

            @Override
            public boolean onDown() {
                // mProgramMenuView is assigned further down, but this runs on a key press, after
                // onCreateView has set it.
                if (mProgramMenuView.getAdapter() == null) {
                    JViewHolder h = (JViewHolder) mVideoMenuView.findViewHolderForLayoutPosition(0);
                     if (h != null)
                        h.itemView.requestFocus();
                     return true;
                 } else {
                    JViewHolder h = (JViewHolder) mProgramMenuView.findViewHolderForLayoutPosition(0);
                    if (h != null)
                        h.itemView.requestFocus();
                  }
                return true;
            }

            @Override
            public boolean onLeft() {
                return false;
            }
            @Override
            public boolean onRight() {
                return false;
            }
        });


        //-----------------------------------------
        mProgramMenuView = mMainView.findViewById(R.id.archiveList);

        LinearLayoutManager programMenuManager = new LinearLayoutManager(mMainView.getContext());
        mProgramMenuView.setLayoutManager(programMenuManager);

        // Up moves to the last base-menu row; with the two fixed entries that is position 1
        // (search).
        mProgramMenuView.setOnDelegate(new ListVertical.listDelegate() {
            @Override
            public boolean onUp() {
                if (mBaseMenuView.getAdapter() != null) {
                    JViewHolder h = (JViewHolder) mBaseMenuView.findViewHolderForLayoutPosition(mBaseMenuView.getAdapter().getItemCount() - 1);
                    if (h != null)
                        h.itemView.requestFocus();
                }
                return true;
            }

            @Override
            public boolean onDown() {
                // Down is consumed, keeping focus here, only when the video title is hidden, i.e.
                // there is no video section below; otherwise it returns false and leaves the key
                // to the list's own handling.
                View titleView = mMainView.findViewById(R.id.videoTitle);
                if(titleView.getVisibility() == View.GONE)
                    return true;
                else
                    return false;
            }
            @Override
            public boolean onLeft() {
                return false;
            }
            @Override
            public boolean onRight() {
                return false;
            }
        });


        mVideoMenuView = (ListVertical) mMainView.findViewById(R.id.videoList);
        // With the use_vod flag off, the video list and its title are hidden, and the list gets no
        // layout manager or delegate.
        if (!WinTools.getContext().getResources().getBoolean(R.bool.use_vod)) {
            mVideoMenuView.setVisibility(View.GONE);
            mMainView.findViewById(R.id.videoTitle).setVisibility(View.GONE);
        } else {

            LinearLayoutManager videoMenuManager = new LinearLayoutManager(mMainView.getContext());
            mVideoMenuView.setLayoutManager(videoMenuManager);

            // Up targets the last archive row, or the last base-menu row when the archive list has
            // no adapter. Down is always consumed, so focus cannot leave the bottom list.
            mVideoMenuView.setOnDelegate(new ListVertical.listDelegate() {
                @Override
                public boolean onUp() {
                    if (mProgramMenuView.getAdapter() == null) {
                        if (mBaseMenuView.getAdapter() != null) {
                            JViewHolder h = (JViewHolder) mBaseMenuView.findViewHolderForLayoutPosition(mBaseMenuView.getAdapter().getItemCount() - 1);
                            if (h != null)
                                h.itemView.requestFocus();
                        }
                    } else {
                        JViewHolder h = (JViewHolder) mProgramMenuView.findViewHolderForLayoutPosition(mProgramMenuView.getAdapter().getItemCount() - 1);
                        if (h != null)
                            h.itemView.requestFocus();
                    }
                    return true;
                }

                @Override
                public boolean onDown() {
                    return true;
                }
                @Override
                public boolean onLeft() {
                    return false;
                }
                @Override
                public boolean onRight() {
                    return false;
                }
            });
        }


        // Without a current profile the app is restarted and the view is returned unwired; the
        // header code below reads Profiles.current.
        if ( Profiles.current == null ){
            GlobalVar.GlobalVars().app().restart();
            return mMainView;
        }
        mSettings = mMainView.findViewById(R.id.settingsImage);

        mAccountNameView = mMainView.findViewById(R.id.accountNameView);
        // Clicking the header fires "selectProfile", which opens the profile screen.
        mAccountNameView.setOnClickListener( (v) ->  action( "selectProfile", 0) );

        mAccount = mMainView.findViewById(R.id.accountName);
        String color = "#606060";
        // While the header has focus, the overlay behind it is made transparent, the blurred image
        // is hidden, and the name and settings icon take the color tint. On focus loss, the
        // overlay color returns and both are tinted opaque white. A metric is sent on every focus
        // gain.
        mAccountNameView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mMainView.findViewById(R.id.profileBackgroundGray).setBackgroundColor(Color.parseColor("#00000000"));
                profileImage.setVisibility(View.GONE);

                mAccount.setTextColor(Color.parseColor(color));
                mSettings.setColorFilter(Color.parseColor(color));
                Metrics.event( "focus_profile", 0);

            } else {
                //отменяем фильтр
                mMainView.findViewById(R.id.profileBackgroundGray).setBackgroundColor(Color.parseColor("#55000000"));
                profileImage.setVisibility(View.VISIBLE);
                mAccount.setTextColor(Color.argb(255, 255, 255, 255));
                mSettings.setColorFilter(Color.argb(255, 255, 255, 255));

            }
        });

        // If the container itself takes focus, focus is handed to the profile header after firing
        // "mainMenu".
        mMainView.findViewById(R.id.menuList).setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                action( "mainMenu", 0);
                mAccountNameView.requestFocus();
            }
        });
        // The header is the first refocus target.
        lastItemFocus = mAccountNameView;

        // The header is filled before the lists; the program and video lists may fill later, when
        // their loads finish.
        initProfile();
        initBaseMenu();
        initProgram();
        initVideo();
        return mMainView;
    }


    /**
     * Also called for "change_profile" to refresh the header. With no current profile, the host
     * activity finishes with the restart_app result.
     */
    protected void initProfile() {

        if (Profiles.current == null) {
            if ( getActivity() != null ) {
                getActivity().setResult( ActivityResult.restart_app.index() );
                getActivity().finish();
            }
            return;
        }

        mAccount = mMainView.findViewById(R.id.accountName);
        String profileName = Profiles.current == null ? "" : Profiles.current.name;
        mAccount.setText( profileName );

        ImageView img = mMainView.findViewById(R.id.accountImg);
        // The small avatar URL gets w and h query values from scaleVal(60). If scaleVal(60)
        // returned 90, the path would be icon + "?w=90&h=90".
        String path = Profiles.current.icon +
                "?w=" + GlobalVar.scaleVal(60) +
                "&h=" + GlobalVar.scaleVal(60);

        profileImage = mMainView.findViewById(R.id.profileBackground);
        if(Profiles.current != null){
            // The unsized icon is downloaded separately, blurred with radius 22.5f, and set as the
            // header background. The isAdded check skips this when the fragment is detached, since
            // getActivity and getResources need an attached fragment.
            DownloadBitmapTask downloadBitmapTask = new DownloadBitmapTask(null, bitmap -> {
                if (bitmap != null && isAdded()) {
                    Bitmap bitmapBlur = BlurBuilder.blur(getActivity(), bitmap, 22.5f);
                    if (bitmapBlur != null) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapBlur);
                        profileImage.setImageDrawable(drawable);
                    }

                }
            });
            downloadBitmapTask.execute(Profiles.current.icon);
        }

        Picasso.get().load(path).into(img);
    }

    /**
     * Right hides the menu but returns false, so the key still propagates. Back hides the menu,
     * shows the exit confirmation 100 ms later, and consumes the key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // если кнопка вправо то вернем в видео
        int keyCode = event.getKeyCode();
        if ( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
            action( "hideMenu", 0);
        }

        if ( GlobalVar.isBack( event ) ){
            action("hideMenu", 0);
            new Handler().postDelayed(()-> WinTools.exitConfirm(), 100);
            return true;
        }

        return false;
    }


    /**
     * With null or empty input, only the archive title is hidden and no adapter is set; the key
     * delegates rely on that missing adapter to skip this list. The first filter's id is passed to
     * the adapter as an int.
     */
    private void initProgram(Filter[] filter) {
        if (filter != null && filter.length > 0) {
            ApiViewAdapter adapter = new ApiViewAdapter<>(filter,
                    (view, object, type) -> {
                        // Every focus or click on a row fires "mainMenu" first.
                        action("mainMenu", 0);
                        if (type == FocusType.focus) {
                            Metrics.event("focus_filter", object.getId());
                        }
                        if (type == FocusType.click) {
                            // Clicking resets the row to its unfocused colors. The "menu" action
                            // then falls to onEvent's default branch, which only logs open_filter
                            // with the filter id.
                            JViewHolder holder = (JViewHolder) mProgramMenuView.findViewHolderForItemId(object.getId());
                            if (holder != null)
                                holder.focus(false);

                            action("menu", object.getId());
                        }

                    },
                    MenuHolders.class, (int) filter[0].getId(), false);
            adapter.bIsButtons = false;
            mProgramMenuView.setAdapter(adapter);
        } else {
            mMainView.findViewById(R.id.archiveListTitle).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the cached Program.filter, or asks filters25 to load it. A load error retries after 100
     * ms with no retry limit, and an OutOfMemoryError retries after 1000 ms.
     */
    private void initProgram() {
        try {
            if (Program.filter != null)
                initProgram(Program.filter);
            else
                Program.filters25(new Filter.Loader() {
                    @Override
                    public void onLoad(Filter[] filters) {
                        initProgram(Program.filter);
                    }

                    @Override
                    public void onError(int err, Message e) {
                        new Handler().postDelayed(() -> initProgram(), 100);
                    }
                });
        } catch (OutOfMemoryError exception) {
            new Handler().postDelayed(this::initProgram, 1000);
        }
    }


    /**
     * A click on a filter whose template is "subfilters" fires "video", which opens VodActivity.
     * Other filters fire "menuVideo", which has no case in onEvent. With no filters, the title and
     * the list are hidden.
     */
    private void initVideo(Filter[] filter) {
        if (filter != null && filter.length > 0) {
            ApiViewAdapter adapter = new ApiViewAdapter<>(filter,
                (view, object, type) -> {
                    action("mainMenu", 0);
                    if (type == FocusType.focus) {
                        Filter f = (Filter) object;
                        if( f.template != null && f.template.equals( "subfilters" ))
                            Metrics.event("focus_menu_video", object.getId());
                        else
                            Metrics.event("focus_filter_video", object.getId());
                    }
                    if (type == FocusType.click) {
                        Filter f = (Filter) object;
                        if( f.template != null && f.template.equals( "subfilters" )) {
                            Metrics.event( "open_menu_video", object.getId() );
                            action( "video", object.getId() );
                        } else {
                            Metrics.event( "open_filter_video", object.getId() );
                            action( "menuVideo", object.getId() );
                        }
                    }

                },
                MenuHolders.class, (int) filter[0].getId(), false);
            adapter.bIsButtons = false;
            mVideoMenuView.setAdapter(adapter);
        } else {
            mMainView.findViewById(R.id.videoTitle).setVisibility(View.GONE);
            mVideoMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * A cached Video.filter fills the list at once, but Video.filters is still requested and its
     * result rebuilds the adapter. Errors retry after 100 ms, and an OutOfMemoryError after 500
     * ms.
     */
    private void initVideo() {
        try {
            if (Video.filter != null)
                initVideo(Video.filter);
            Video.filters(new Filter.Loader() {
                @Override
                public void onLoad(Filter[] filters) {
                    initVideo(filters);
                }

                @Override
                public void onError(int err, Message e) {
                    new Handler().postDelayed(() -> initVideo(), 100);
                }
            });
        } catch (OutOfMemoryError exception) {
            new Handler().postDelayed(this::initVideo, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume, so the refocus happens first. Clearing
        // the field here means a later return refocuses only if a base-menu row was clicked again.
        lastItemFocus = null;
    }


    private void initBaseMenu() {
        // Two synthetic filters whose overridden ids, -1 for live and -5 for search, match the
        // switch cases here and in onEvent; MenuHolders draws dedicated icons for these ids.
        Filter[] baseMenu = new Filter[] {
            new Filter() {
                @Override
                public long getId() { return -1; }
            },
            new Filter() {
                @Override
                public long getId() { return -5; }
            }
        };
        baseMenu[0].name = getString( R.string.menu_air );
        baseMenu[1].name = getString( R.string.menu_search );

        ApiViewAdapter adapter = new ApiViewAdapter<>(baseMenu,
                (view, object, type) -> {
                    action("mainMenu", 0);
                    if ( type == FocusType.focus ) {
                        switch( (int)object.getId()) {
                            case -1: // канал тв
                                Metrics.event( "focus_live", 0 );
                                break;
                            case -5: // поиск
                                Metrics.event( "focus_search", 0 );
                                break;
                        }
                    }
                    if ( type == FocusType.click ){
                        JViewHolder h = (JViewHolder) mBaseMenuView.findViewHolderForItemId(object.getId());
                        // The clicked row is remembered so onActivityResult can put focus back on
                        // it after the launched activity returns.
                        lastItemFocus = h.itemView;
                        action( "menu", object.getId());
                    }
                },
                MenuHolders.class, (int) baseMenu[0].getId(), false);
        adapter.bIsButtons = false;
        mBaseMenuView.setAdapter(adapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ( lastItemFocus != null )
            lastItemFocus.requestFocus();
    }

    @Override
    protected void onEvent( String action, long value, Intent itm ) {
        switch (action) {
            case "menu": {
                switch( (int) value ) {
                    case -1: // канал тв
                        Metrics.event( "open_live", 0 );
                        // Live TV opens PlayActivity with the action "CATALOG", through start with
                        // request code 100.
                        start(PlayActivity.class, "CATALOG" );
                        break;
                    case -5: // поиск
                        Metrics.event( "open_search", 0 );
                        start(SearchActivity.class,null );
                        break;
                    default:
                        Metrics.event( "open_filter",  value );
                }
                break;
            }
            case "video": {
                video( value );
                break;
            }
            // Sets exit_app as the host's result, starts ProfileActivity with request code 2, then
            // finishes the host activity.
            case "selectProfile": {
                Metrics.event( "open_profile", value );
                action( "hideMenu", 0);
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);

                    Activity activity = getActivity();
                    if ( activity != null ) {
                        activity.setResult(ActivityResult.exit_app.index());
                        startActivityForResult(intent, 2);
                        if (getActivity() != null)
                            activity.finish();
                    }
                }
                break;
            }
            case "change_profile":
                initProfile();
                break;
        }
    }

    /**
     * Does nothing when detached. A null act leaves the intent without an action.
     */
    private void start(Class<?> className, String act ) {
        if ( getActivity() != null ){
            Intent mIntent = new Intent(getActivity(), className);
            if( act != null )
                mIntent.setAction( act );
            startActivityForResult( mIntent, 100 );
        }
    }

    /**
     * Passes the filter id as a long extra named "filter", with request code 0.
     */
    private void video( long filter ){
        Intent mIntent = new Intent(getContext(), VodActivity.class);
        mIntent.putExtra( "filter", filter );
        startActivityForResult( mIntent, 0 );
    }
}
