/*
 * Shows the account's viewer profiles as a focusable list with an extra "add profile" entry, and
 * starts the application with the chosen profile. Profiles.list feeds onLoad, which runs
 * selectProfile to append the add entry and handle auto-login, moves the last used profile to the
 * front and builds the adapter; later reloads only swap the adapter's data. Clicks start or add a
 * profile, long clicks open an action menu, and broadcast events and activity results route back
 * into load, rename, avatar and save steps. Static flags keep auto-add and re-entry state across
 * instances of the fragment.
 */
package ag.a24h.v4.login;

import ag.a24h.Login2Activity;
import ag.a24h.R;
import ag.a24h.a24hApplication;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.NumbersDialog;
import ag.a24h.pages.ProfileActivity;
import ag.a24h.tools.DataMain;
import ag.a24h.v4.holders.ProfileHolders;
import ag.a24h.views.InputActivity;
import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.views.JViewHolder;
import ag.common.widget.ListHorizontal;
import ag.common.widget.ListVertical;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;

public class ProfileFragment extends Base24hFragment implements Profiles.LoadProfiles, ApiViewAdapter.OnLongClickListener {

    public static final String lastProfileId = "LastProfileID";
    /**
     * Running sum of vertical scroll deltas from the list's scroll listener; zero means the list
     * is at its top, which hides the upper fade view.
     */
    protected int scrollY;
    // ? когда вошли этим пользователем и назад
    protected static boolean isInit;

    /**
     * Profile whose action menu was opened last; onActivityResult uses its id to find the row that
     * gets a returned camera bitmap.
     */
    private Profiles currentProfiles;
    /**
     * Set by a long click and read by profilePhoto, which must therefore run only after a long
     * click has picked a profile.
     */
    protected Profiles currentActionProfiles;

    public ProfileFragment() { }

    private RecyclerView mProfileList;
    private ApiViewAdapter mProfileListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_login_profile,
                container, false);
        // When a previous instance already set the static isInit flag, the screen counts as
        // re-entered, so a back metric is sent with the counter before it is decremented.
        init();
        if (isInit)
            Metrics.back("profile", String.valueOf(init_count--));
        isInit = true;

        // The layout decides the orientation: a ListHorizontal gets a horizontal manager, a
        // ListVertical a vertical one plus fade indicators.
        mProfileList = mMainView.findViewById(R.id.profileList);
        if (mProfileList instanceof ListHorizontal) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.HORIZONTAL, false);
            mProfileList.setLayoutManager(layoutManager);
        }
        if (mProfileList instanceof ListVertical) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false);
            mProfileList.setLayoutManager(layoutManager);
            mProfileList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollY += dy;
                    // The upper fade shows whenever scrollY is non-zero, since any accumulated
                    // offset means rows are hidden above.
                    if(mMainView.findViewById(R.id.fide_up) != null)
                        mMainView.findViewById(R.id.fide_up).setVisibility(
                                scrollY == 0 ? View.GONE : View.VISIBLE);
                    // Scrollable distance is range minus extent; for range 1000 and extent 400 it
                    // is 600, so the lower fade stays visible at offset 200 and hides once offset
                    // reaches 600.
                    int extend = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                    mMainView.findViewById(R.id.fide_down).setVisibility(
                            extend > recyclerView.computeVerticalScrollOffset()?
                                    View.VISIBLE : View.GONE);
                }
            });
        }

        mMainView.findViewById(R.id.btnSettings).setOnClickListener(view -> {
            Metrics.event("settings", 0);
            // The spinner stays up until the settings load reports success or error, and both
            // callbacks hide it.
            mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.VISIBLE);

            DataMain.instance().loadSettings(new DataMain.Loader() {
                @Override
                public void onLoad() {
                    ProfileFragment.this.settings();
                    ProfileFragment.this.mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
                }

                @Override
                public void onInfo(String info) {
                    ((TextView)mMainView.findViewById(R.id.progressTitle)).setText(info);
                }

                @Override
                public void onError(int state, Message obj) {
                    // Any settings-load failure is reported through the global error channel at
                    // level 4 with a fixed message, whatever state the loader passed.
                    GlobalVar.GlobalVars().error(new Message(new Message.Error("\u0412\u0440\u0435\u043c\u044f \u0430\u0440\u0445\u0438\u0432\u0430 \u0438\u0441\u0442\u0435\u043a\u043b\u043e")), 4);
                    ProfileFragment.this.mMainView.findViewById(R.id.pbMainLoading).setVisibility(View.GONE);
                }
            });
        });

        return mMainView;
    }

    private void settings() {
        if(getActivity() == null)
            return;
        // The parental code is asked for only when both parental-control and settings-access
        // preferences are true; otherwise settings open directly with request code 2.
        if (GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls") &&
                GlobalVar.GlobalVars().getPrefBoolean("settingsAccess")) {
            NumbersDialog.run((EventsActivity) getActivity(), getString(R.string.password_enter_title_dialog),
                    new NumbersDialog.Result() {
                        @Override
                        public boolean onSubmit(String code) {
                            // Access needs an exact string match with the user's parental code;
                            // returning false keeps the dialog open after the error toast.
                            boolean r = code.equals(Users.user.parental_code);
                            if (!r) {
                                GlobalVar.GlobalVars().error(new Message(getString(
                                        R.string.settings_password_error)), 4);
                                if(getActivity() != null)
                                    Toasty.error(getActivity(), getString(R.string.settings_password_error),
                                            Toast.LENGTH_SHORT).show();
                            }
                            return r;
                        }
                        @Override
                        public void onHide() {
                            Intent i = new Intent(getActivity(), a24hApplication.settingsActivity);
                            // Request code 0 is used here, so the settings-button refocus that
                            // onActivityResult does for code 2 is not applied after the PIN path.
                            startActivityForResult(i, 0);
                        }
                    });
        } else {
            if(getActivity() != null) {
                Intent i = new Intent(getActivity(), a24hApplication.settingsActivity);
                startActivityForResult(i, 2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreFocus();
    }

    private void restoreFocus() {
        // Focus goes to the first row; while that holder is not laid out yet or refuses focus, the
        // attempt repeats every 100 ms.
        JViewHolder holder = (JViewHolder)mProfileList.findViewHolderForAdapterPosition(0);
        if(holder == null || !holder.itemView.requestFocus())
            new Handler().postDelayed(() -> restoreFocus(), 100);
    }

    public void loadMain() {
        // Full load path: results arrive in onLoad, which rebuilds the adapter and reorders
        // profiles.
        Profiles.list(this);
    }

    private void load() {
        // Before the adapter exists, only the full path can build it; afterwards selectProfile
        // alone refreshes the data set without reordering or auto-add logic.
        if(mProfileListAdapter == null) {
            loadMain();
        } else {
            Profiles.list(new Profiles.LoadProfiles() {
                @Override
                public void onLoad(Profiles[] obj) {
                    selectProfile(obj);
                }
                @Override
                public void onError(int error, Message state) {
                    ProfileFragment.this.onError(error, state);
                    // A full reload is scheduled 5 s later in addition to whatever retry onError
                    // itself schedules.
                    new Handler().postDelayed(() -> loadMain(), 5000);
                }
            });
        }
    }
    @Override
    protected void onEvent(String tag, long id, Intent intent) {
        // Events from the hosting activity: list reloads, rename, photo result, entering the
        // current profile, and saving it as the permanent profile before start.
        switch (tag) {
            case "profile_photo":
                profilePhoto((ProfileActivity.Photo)intent.getSerializableExtra("obj"));
                break;
            case "activity_result":
                load();
                break;

            case "change_name":
                changeName((Profiles)intent.getSerializableExtra("obj"));
                break;

            case "reload": // перезагрузка
                load();
                break;

            case "change_profile": // вход в профиль
                startProfile(Profiles.current);
                break;
            case "save_profile": // сохранить постоянно
                saveProfile();
                // saveProfile reads Profiles.current, so this event must come only after a profile
                // has been made current.
                action("startApplication", 0L);
                break;
            case "loadAvatar": // загрузить аватар
                Toast.makeText(getActivity(), "loadAvatar", Toast.LENGTH_SHORT ).show();
                break;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down only and is always consumed; both branches of the library
        // check call exit.
        if(event.getAction() == KeyEvent.ACTION_DOWN && GlobalVar.isBack(event)) {
            if(getResources().getBoolean(R.bool.is_library)) {
                exit();
                return true;
            }
            exit();
            return true;
        }
        return false;
    }

    private void exit() {
        // With no active profile the app asks to exit; otherwise the splash is shown and the
        // activity is restarted via the "start" action.
        if(Profiles.current == null) {
            GlobalVar.GlobalVars().app().exitConfirm();
        } else {
            if(getActivity() != null)
                getActivity().findViewById(R.id.splash).setVisibility(View.VISIBLE);

            Metrics.event("restart", 0);
            action("start", 0L);
        }
    }

    /**
     * Set when the account had no profiles so that add was launched automatically; the next list
     * of exactly one profile then starts that profile directly.
     */
    private static boolean autoStartAdd;
    @Override
    public void onError(int error, Message state) {
        GlobalVar.GlobalVars().error(state, 4);
        // Codes 504 and 0 are treated as timeouts and trigger a full reload after 1 s; other
        // errors are only reported.
        if(error == 504 || error == 0) // таймаут -начитаем сначала
            new Handler().postDelayed(ProfileFragment.this::loadMain, 1000);
    }

    private Profiles[] selectProfile(Profiles[] data) {
        // Returning null tells onLoad that the screen is not attached yet. The same data is
        // retried in 100 ms, through onLoad while no adapter has been built.
        if(getActivity() == null) {
            new Handler().postDelayed(() -> {
                if (mProfileListAdapter == null)
                    ProfileFragment.this.onLoad(data);
                else
                    ProfileFragment.this.selectProfile(data);
            }, 100);
            return null;
        }
        // The array is one slot longer than the server list; the last slot holds the add-entry
        // placeholder whose id "0" marks it in click and long-click handlers.
        Profiles[] result = new Profiles[data.length + 1];
        int pos = 0;
        for(Profiles item: data)
            result[pos++] = item;

        Profiles last = new Profiles();
        last.id = "0";
        last.name = getResources().getString(R.string.profile_add);
        last.profile = new Profiles.Profile();
        last.profile.id = 0;
        last.profile.name = getResources().getString(R.string.profile_add);
        result[pos] = last;

        boolean auto_login = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);

        // Without a loaded device the list cannot be used, so the activity is closed, yet the
        // built array is still returned to the caller.
        if(Device.device == null) {
            if(getActivity() != null) {
                // ошибка получения списка с сервера
                getActivity().finish();
            }
            return result;
        }
        // Auto-login applies only on the first start of the login activity and only when the
        // device has a stored current profile; the list is still populated afterwards.
        if(auto_login) {
            if (Device.device.currentProfile() != null && Login2Activity.bFirstStart) {
                // запускаемся с последним пользователем
                Profiles.current = Device.device.currentProfile();
                action("startApplication", 0L);
            }
        }
        // On the first pass the adapter is still null, so onLoad builds it from the returned array
        // instead.
        if(mProfileListAdapter != null) {
            mProfileListAdapter.setDataSet(result);
            mProfileListAdapter.notifyDataSetChanged();
        }
        return result;
    }
    /**
     * Lets other screens know whether profile creation was started automatically.
     */
    public static boolean getAutoStartAdd() {
        return autoStartAdd;
    }
    @Override
    public void onLoad(Profiles[] data) {
        Profiles [] data2 = selectProfile(data);
        if(data2 == null) // экран ещё не готов - повтор отложен
            return;

        // An empty account goes straight to creating a profile and skips building the list.
        if(data.length == 0) {
            autoStartAdd = true;
            Metrics.event("auto_add_start", 0);
            action("addNewProfile", 0L);
            return;
        }
        // After an automatic add, the single new profile is entered at once and the flag is
        // cleared so it fires only once.
        if(data.length == 1 && ProfileFragment.autoStartAdd) {
            Metrics.event("auto_start_first", 0);
            ProfileFragment.autoStartAdd = false;
            startProfile(data[0]);
            return;
        }

        // последний запускаемый профиль - в начале
        if(data2.length > 2) {
            String last_id = GlobalVar.GlobalVars().getPrefStr("last_profile", "");
            if (!last_id.isEmpty() && !data2[0].id.equals(last_id)) { // он первый?
                Profiles[] data3;
                data3 = new Profiles[data2.length];
                // Slot 0 is reserved for the matching profile; others keep their order from slot 1
                // on. For [A, B, C, add] and last id C the result is [C, A, B, add].
                int index = 1;
                boolean inList = false;
                for (Profiles item : data2) { // ищем нужный и ставим в начало
                    if (item.id.equals(last_id)) {
                        data3[0] = item;
                        inList = true; // нашли
                    } else {
                        // If no id matches, the loop would need one slot too many; the bound drops
                        // the overflow and inList stays false, so the original order is kept.
                        if (index < data2.length)
                            data3[index++] = item;
                    }
                }
                if(inList)
                    data2 = data3;
            }
        }

        // The adapter starts focused on the id of the first entry, which after reordering is the
        // last used profile.
        mProfileListAdapter = new ApiViewAdapter<Profiles>(data2, (view, obj, bClick) -> {
            if (view == null)
                return;

            // On an unselected row the adapter may first use the event to move focus; when
            // updateFocus reports that, the click is not acted on.
            if (!view.isSelected()) {
                if (mProfileListAdapter.updateFocus())
                    return;
            }
            if (bClick == FocusType.click) {
                Log.i(TAG, "FocusType.click");
                Profiles profile = (Profiles)obj;
                // The placeholder row opens profile creation; every other row is logged and
                // entered.
                if(profile.id.equals("0")) {
                    action("addNewProfile", 0L);
                } else {
                    Metrics.event("select_profile", profile.profile.getId());
                    startProfile(profile);
                }
            }
        }, ProfileHolders.class, (int)data2[0].getId(), true);
        mProfileList.setAdapter(mProfileListAdapter);
        mProfileListAdapter.setOnLongClickListener(this);
        mMainView.findViewById(R.id.main).setVisibility(View.VISIBLE);
    }

    protected void startProfile(Profiles item) {
        // сохранилась настройка - быстрый вход текущего профиля
        boolean auto_save = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);
        boolean auto_start = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
        // The chosen id is stored before the profile request so onLoad can put it first on the
        // next visit even if entering fails.
        GlobalVar.GlobalVars().setPrefStr("last_profile", item.id); // сохраняем наличие выбранного
        // The device's server-side profile changes only when both autosave and autologin are on.
        if(auto_save) {
            if(auto_start) {
                Device.device.setProfile(item.id);
                Device.device.update(true, null);
            }
        }
        item.setProfile(new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles obj) {
                // The profile returned by the server becomes current before the application
                // starts.
                Profiles.current = obj;
                action("startApplication", 0L);
            }
            @Override
            public void onError(int error, Message state) {
                GlobalVar.GlobalVars().error(state, 4);
            }
        });
    }

    protected void profilePhoto(ProfileActivity.Photo obj) {
        RecyclerView.ViewHolder holder = mProfileList.findViewHolderForItemId(currentActionProfiles.getId());
        // When the row is not on screen the photo is neither shown nor uploaded.
        if(holder == null)
            return;
        ImageView image = holder.itemView.findViewById(R.id.igView);
        image.setImageBitmap(obj.icon);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The bitmap is PNG-encoded and sent as Base64 text; Base64.DEFAULT inserts line breaks
        // into long output.
        obj.icon.compress( Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        PhotoFile photo = new PhotoFile();
        photo.icon = photo.icon = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        currentActionProfiles.changeAvatar(photo.icon, new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles obj) {}
            @Override
            public void onError(int error, Message state) {
                GlobalVar.GlobalVars().error(state, 2);
            }
        });
    }

    @Override
    // длинный клик - вызов меню с действиями с профилем
    public boolean onLongClick(JViewHolder holder) {
        Profiles profile = (Profiles)holder.data();
        // The placeholder has no menu; returning false leaves the long press unhandled.
        if(profile.id.equals("0")) {
            return false;
        }
        currentActionProfiles = profile;
        changeProfile(profile);
        return true;
    }
    // сохранение профиля
    private void saveProfile() {
        // Autosave is cleared and autologin set, so the next first start enters this profile via
        // selectProfile instead of startProfile updating the device again.
        GlobalVar.GlobalVars().setPrefBoolean("autosave", false);
        GlobalVar.GlobalVars().setPrefBoolean("autologin", true);
        // Requires Profiles.current to be set and a device to be loaded.
        Device.device.setProfile(Profiles.current.id);
        Device.device.update(true, new Device.loadDevice() {
            @Override
            public void onLoad(Device obj) {
                Log.i(TAG, "saveProfile:" + obj.profile);
            }
            @Override
            public void onError(int error, Message obj) {
                GlobalVar.GlobalVars().error(obj, 4);
            }
        });
    }

    // действия с профилем - вход, вход с сохранением, новое имя, удаление
    private void changeProfile(final Profiles profiles) {
        Log.i(TAG, "changeProfile");
        currentProfiles = profiles;
        // Dialog indices follow the order of the profile string array: 0 enter, 1 enter and save,
        // 2 rename, 3 delete, with 4 and -1 both treated as cancel.
        Name [] names = Name.fromStrings(getResources().getStringArray(R.array.profile));
        Metrics.page("profile_actions", init_count);
        Metrics.event("profile_action", profiles.profile.id.intValue());
        DialogTools.select(getResources().getString(R.string.profile, profiles.name),
                names, (dialog, which) -> {
                    if (getActivity() instanceof EventsActivity)
                        ((EventsActivity) getActivity()).restoreView();
                    switch (which) {
                        case -1:
                        case 4:
                            Metrics.event("profile_action_cancel", profiles.profile.id.intValue());
                            Metrics.back("profile", String.valueOf(init_count));
                            break;
                        case 0: // войти
                            Metrics.event("profile_action_enter", profiles.profile.id.intValue());
                            profiles.setProfile(new Profiles.LoadProfile() {
                                @Override
                                public void onLoad(Profiles obj) {
                                    // Here the menu's own object becomes current, not the one
                                    // passed to onLoad.
                                    Profiles.current = profiles;
                                    action("startApplication", 0L);
                                }
                                @Override
                                public void onError(int error, Message state) {
                                    GlobalVar.GlobalVars().error(state, 2);
                                }
                            });
                            break;
                        case 1: // войти и сохранить
                            Metrics.event("profile_action_enter_save", profiles.profile.id.intValue());
                            profiles.setProfile(new Profiles.LoadProfile() {
                                @Override
                                public void onLoad(Profiles obj) {
                                    Profiles.current = profiles;
                                    // Current must be assigned first because saveProfile sends
                                    // Profiles.current's id to the device.
                                    saveProfile();
                                    action("startApplication", 0L);
                                }
                                @Override
                                public void onError(int error, Message state) {
                                    GlobalVar.GlobalVars().error(state, 2);
                                }
                            });
                            break;

                        case 2: // новое имя
                            Metrics.event("profile_action_rename", profiles.profile.id.intValue());
                            changeName(profiles);
                            break;
                        case 3: // удалить
                            Metrics.event("profile_action_delete", profiles.profile.id.intValue());
                            profiles.delete(new Profiles.LoadProfile() {
                                @Override
                                public void onLoad(Profiles obj) {
                                    // Deleting the active profile clears it so exit asks to quit
                                    // instead of restarting into a removed profile.
                                    if(Profiles.current != null && Profiles.current.id.equals(profiles.id))
                                        Profiles.current = null;
                                    load();
                                }
                                @Override
                                public void onError(int error, Message obj) {
                                    GlobalVar.GlobalVars().error(obj, 4);
                                }
                            });
                            Metrics.back("profile", String.valueOf(init_count));
                            break;
                    }
                });
    }
    private void changeName(Profiles profiles) {
        // The profile is kept in a field because the new name comes back in onActivityResult,
        // which has no other reference to it.
        current = profiles;
        Intent intent2 = new Intent(getContext(), InputActivity.class);
        intent2.putExtra("name", profiles.name);
        intent2.putExtra("profiles", profiles);
        startActivityForResult(intent2, 101);
    }

    private Profiles current;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A change-name result renames the stored profile on the server and reloads the list on
        // success.
        if(ActivityResult.getValue(resultCode) == ActivityResult.change_name) {
            final String name = data.getStringExtra("newName");
            current.changeName(name, new Profiles.LoadProfile() {
                @Override
                public void onLoad(Profiles obj) {
                    load();
                }
                @Override
                public void onError(int error, Message state) {
                    ProfileFragment.this.onError(error, state);
                }
            });
        }
        // An OK result carrying a "data" bitmap is shown on the row of the profile whose menu was
        // opened last.
        if(resultCode == Activity.RESULT_OK) {
            // загрузить аватара
            Bundle extras = data.getExtras();
            if(extras != null) {
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                JViewHolder holder = (JViewHolder)mProfileList.findViewHolderForItemId(currentProfiles.getId());
                if(holder != null) {
                    ImageView image = holder.itemView.findViewById(R.id.igView);
                    image.setImageBitmap(imageBitmap);
                }
            }
        }
        // Code 2 is the direct settings launch; focus returns to the settings button after 50 ms.
        if(requestCode == 2) {
            new Handler().postDelayed(() -> mMainView.findViewById(R.id.btnSettings).requestFocus(), 50);
        }
    }

    /**
     * Carries the Base64 avatar under the JSON key "icon".
     */
    public static class PhotoFile extends DataObject { // передача аватары
        @SerializedName("icon")
        public String icon;
    }

}
