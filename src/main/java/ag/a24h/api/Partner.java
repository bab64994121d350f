/*
 * Holds partner data and a static active partner that the rest of the program reads. init installs
 * a default partner with id 0 and the name "unknown". setActivePartner replaces it, and getActive
 * and getPartner read it. Until one of these setters runs, getActive returns null and getPartner
 * falls back to "unknown".
 */
package ag.a24h.api;

import ag.a24h.api.models.system.Period;
import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * описание партнера
 */

public class Partner extends DataObject {
    /**
     * Each id matches the constant's declaration position, from 0 for unknown to 5 for provider,
     * and index() returns it.
     */
    public enum PartnersType {
         unknown (0),
        ott (1),
        xiaomi(2),
        wildred(3),
        sony(4),
        provider(5);

        private int id;

        PartnersType(int id) {
            this.id = id;
        }

        /**
         * получить системный идентификатор
         *
         * @return int
         */
        public int index() {
            return id;
        }
    }

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("free_channels")
    public int freeChannels = 0;

    /**
     * период показа данных для партнера
     */
    @SerializedName("period")
    public Period period;


    /**
     * Static and shared. It is null until init or setActivePartner runs, and it is replaced rather
     * than mutated.
     */
    private static Partner activePartner;

    /**
     * получить название активного партнера
     * @return  String
     */
    public static String getPartner() {
        // Calls getActive twice, so the value is read twice. A null active partner yields
        // "unknown".
        return  (getActive() != null)? getActive().name:"unknown";
    };


    public long getId() {
        return id;
    }

    public Partner(long id, String name, Period p) {
        this.id = id;
        this.name = name;
        this.period = p;
    }

    /**
     * получить количество бесплатных каналов через партнера
     *
     * @return - int
     */
    public int getFreeChannels() {
        // A current provider overrides the partner's own value. For example, a provider with
        // freeChannelsCount 5 returns 5 even if freeChannels is 3.
        if (Users.Provider.getCurrent() != null) {
            return Users.Provider.getCurrent().freeChannelsCount;
        } else {
            return this.freeChannels;
        }



    }

    /**
     * задать партнера по умолчанию
     */
    public static void init() {
        // If a linkage error is thrown while the default is built, the stack trace is printed and
        // activePartner keeps its previous value, which may still be null.
        try {
            setActivePartner(new Partner(0, "unknown",
                    new Period(7, 0, 0)));

        } catch (NoSuchMethodError | NoSuchFieldError e) {
            e.printStackTrace();
        }

    }

    /**
     * Задать параметры текущего подключенного партнера.
     */
    public static void setActivePartner(Partner value) {
        activePartner = value;
    }

    /**
     * получить активного партнера
     * @return      - Partner
     */
    public static Partner getActive() {
        return activePartner;
    }



}
