package ag.a24h.api;

import ag.a24h.api.models.system.Info;
import ag.a24h.api.models.system.Name;
import ag.common.data.DataSource;
import ag.common.data.HTTPTransport;
import ag.common.tools.GlobalVar;

import java.util.Locale;

/**
 * An interface language the server offers (Users.network.languages). The chosen one is kept in
 * the pref "language_interface", sent as Accept-language and applied by the activity
 * (update_locale). AudioLanguage are the audio and
 * subtitle languages in the user's order of preference: place i is kept in "language_audio{i}" /
 * "language_subtitle{i}", and place 0 is what the players pick ("play_audio_lang",
 * "play_subtitle_lang").
 */
public class Language extends Name {
    public static final String PREF_INTERFACE = "language_interface";
    public static final String PREF_AUDIO = "language_audio";
    public static final String PREF_SUBTITLE = "language_subtitle";

    public final String code;

    public Language(int id, String code, String name) {
        super(id, name);
        this.code = code;
    }

    public static Language[] getList() {
        Users.LanguageItem[] items = Users.network == null ? null : Users.network.languages;
        if (items == null || items.length == 0) {
            String code = Locale.getDefault().getLanguage();
            return new Language[]{new Language(0, code, getDisplay(code))};
        }
        Language[] list = new Language[items.length];
        for (int i = 0; i < items.length; i++)
            list[i] = new Language(i, items[i].code, items[i].name == null ? getDisplay(items[i].code) : items[i].name);
        return list;
    }

    /**
     * The chosen interface language, else the first offered.
     */
    public static Language current() {
        String code = GlobalVar.GlobalVars().getPrefStr(PREF_INTERFACE, "");
        Language[] list = getList();
        for (Language l : list)
            if (l.code != null && l.code.equals(code)) return l;
        return list.length > 0 ? list[0] : null;
    }

    public static void setLanguage(Language language) {
        if (language == null) return;
        GlobalVar.GlobalVars().setPrefStr(PREF_INTERFACE, language.code);
        HTTPTransport.setAcceptLanguage(language.code);
        DataSource.clearCache();
        Info.clearList();
        GlobalVar.GlobalVars().action("update_locale", 0);
    }

    /**
     * The language's own name for a code, in the interface language ("" for none).
     */
    public static String getDisplay(String code) {
        if (code == null || code.isEmpty()) return "";
        String lang = GlobalVar.GlobalVars().getPrefStr(PREF_INTERFACE, "");
        Locale in = lang.isEmpty() ? Locale.getDefault() : new Locale(lang);
        String name = new Locale(code).getDisplayLanguage(in);
        return name == null || name.isEmpty() ? code : name;
    }

    /**
     * The default code of place n (key ends in n): the n-th language offered, or "".
     */
    static String defaultCode(Users.LanguageItem[] items, String key) {
        int n = 0;
        try {
            n = Integer.parseInt(key.replaceAll("^\\D+", ""));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (items == null || n < 0 || n >= items.length) return "";
        return items[n].code == null ? "" : items[n].code;
    }

    /**
     * A choice for one place of the audio or subtitle order.
     */
    public static class AudioLanguage extends Name {
        public final String code;
        public final boolean subtitle;
        public final long place;

        public AudioLanguage(int id, String code, String name, boolean subtitle, long place) {
            super(id, name);
            this.code = code;
            this.subtitle = subtitle;
            this.place = place;
        }

        /**
         * Puts this language at its place in the order.
         */
        public void save() {
            if (subtitle) setSubtitle(place, this);
            else setAudio(place, this);
        }

        /**
         * The subtitle language the players look for first (lower case).
         */
        public static String getTextLanguage() {
            return Users.Network.availableSubTile(PREF_SUBTITLE + 0).toLowerCase(Locale.ROOT);
        }
    }

    protected static AudioLanguage[] list(Users.LanguageItem[] items, boolean subtitle, long place) {
        if (items == null) return new AudioLanguage[0];
        AudioLanguage[] list = new AudioLanguage[items.length];
        for (int i = 0; i < items.length; i++)
            list[i] = new AudioLanguage(i, items[i].code, items[i].name == null ? getDisplay(items[i].code) : items[i].name, subtitle, place);
        return list;
    }

    public static AudioLanguage[] getListAudio(long place) {
        return list(Users.network == null ? null : Users.network.audioLanguages, false, place);
    }

    public static AudioLanguage[] getListSubtitle(long place) {
        return list(Users.network == null ? null : Users.network.subtitleLanguages, true, place);
    }

    protected static AudioLanguage find(AudioLanguage[] list, String code, boolean subtitle, long place) {
        for (AudioLanguage l : list)
            if (l.code != null && l.code.equals(code)) return l;
        return new AudioLanguage(-1, code, getDisplay(code), subtitle, place);
    }

    /**
     * The language at place n of the audio order.
     */
    public static AudioLanguage getAudio(long place) {
        return find(getListAudio(place), Users.Network.availableAudio(PREF_AUDIO + place), false, place);
    }

    public static AudioLanguage getSubtitle(long place) {
        return find(getListSubtitle(place), Users.Network.availableSubTile(PREF_SUBTITLE + place), true, place);
    }

    public static void setAudio(long place, AudioLanguage language) {
        GlobalVar.GlobalVars().setPrefStr(PREF_AUDIO + place, language.code);
        if (place == 0) GlobalVar.GlobalVars().setPrefStr("play_audio_lang", language.code);
    }

    public static void setSubtitle(long place, AudioLanguage language) {
        GlobalVar.GlobalVars().setPrefStr(PREF_SUBTITLE + place, language.code);
        if (place == 0) GlobalVar.GlobalVars().setPrefStr("play_subtitle_lang", language.code);
    }
}
