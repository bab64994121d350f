/*
 * Models a catalog item that may have seasons and episodes, filled by Gson from server replies,
 * and wraps the server calls that concern it: details, episodes, seasons, similar items, sources,
 * purchases, streams, search and per-user metadata. Each call builds a path starting with
 * "contents" plus the item's stringId, parses the reply with Gson and reports to a loader, turning
 * parse failures into onError with code -1. Static state is shared by all instances: the current
 * item, a bounded cache of loaded items with a queue of waiting callers per id, and a registry of
 * the instance that owns each item's episode list. The nested Metadata type picks the play button
 * label and drives playback through the next episode, a live channel or a library, while
 * showContent fills a detail panel's views.
 */
package ag.a24h.api.models.contents;

import ag.a24h.R;
import ag.a24h._leanback.activities.system.RatingAdapter;
import ag.a24h._leanback.models.IconMenu;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.Message;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.History;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.People;
import ag.a24h.api.models.Trailers;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.Image;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.Favorite;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.Purchase;
import ag.a24h.tools.Constants;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Instances mostly come from Gson parsing replies of the contents endpoints; the id-only
 * constructor below is used where only an id is known, as in setCurrent(ScheduleContentContent).
 */
public class Content extends ScheduleContentContent implements Cloneable {
    private static final String TAG = "Content";
    @Override
    public Content clone() throws CloneNotSupportedException {
        return (Content) super.clone();
    }

    /**
     * The id is kept as a string because request paths are built from stringId.
     */
    public Content(long id) {
        super();
        stringId = toUnsignedString(id);
    }

    /**
     * Starts as live until a caller sets another playback kind through setShowType.
     */
    protected  PlaybackObjectType showType = PlaybackObjectType.live;
    public PlaybackObjectType getShowType() {
        return showType;
    }
    public void setShowType(PlaybackObjectType showType) {
        this.showType = showType;
    }

//----------
    private RowSetsDetail.Row row;
    public RowSetsDetail.Row getRow() {
        return row;
    }

    public void setRow(RowSetsDetail.Row row) {
        this.row = row;
    }

//----------
    @SerializedName("age")
    public int age;

//---------- current
    protected static Content current = null;
    /**
     * Records the item the user is working with; one(...) answers from it without a request when
     * the requested id equals its id, so setting an item here also shortcuts later lookups of that
     * id.
     */
    public static void setCurrent(Content content) {
        current = content;
        if(content != null)
            Log.i(TAG, "setCurrent:" + content.name);
        else
            Log.i(TAG, "setCurrent:" + content);
    }

    /**
     * Builds a minimal item from a schedule entry, copying only id, name, short description and
     * cover; other fields keep their defaults (age 0, no images), so callers of one() served from
     * this current item get this reduced object. Unlike the other overload, it does not log.
     */
    public static void setCurrent(ScheduleContentContent contentSchedule) {
        Content current_ = new Content(contentSchedule.getId());
        current_.name = contentSchedule.name;
        current_.shortDescription = contentSchedule.shortDescription;
        current_.cover = contentSchedule.cover;
        current = current_;
    }
    public static Content getCurrent(){return current;}
    /**
     * Returns 0 when no item is current, so 0 serves as the no-current marker for callers
     * comparing ids.
     */
    public static long getCurrentId(){return current == null ? 0: current.getId();}
    public static boolean isCurrent(long id) {
        return current != null && current.getId() == id;
    }

    /**
     * Fetches the short purchase-option list and converts it through Billing into PayProduct
     * results; errors pass straight through, and a null loader simply receives nothing.
     */
    public void purchasePacket(PayProduct.Loader loader) {
        purchasePacketShort(new Billing.IdsShort.Loader() {
            @Override
            public void onLoad(Billing.IdsShort[] purchasesDetails) {
                if(loader != null)
                    loader.onLoad(Billing.getInstance().getPayProduct(purchasesDetails));
            }

            @Override
            public void onError(int code, Message error) {
                if(loader != null)
                    loader.onError(code, error);
            }
        });
    }

    public int getAge() {
            return age;
    }

    /**
     * Allowed when the age rating is under 18, or when AgeTime.notAccessCinema() reports false.
     * For example, age 18 is blocked only while notAccessCinema() is true, and age 0 is always
     * allowed because 0 < 18.
     */
    public boolean ageAccess() {
        int age = getAge();
        return age <18 || ! AgeTime.notAccessCinema();
    }

    /**
     * Requests contents/<stringId>/purchasepacket_short, adding library_id only when it is
     * non-zero, so items outside a library send no parameter. The reply must be a JSON array; a
     * parse failure is reported as code -1 with the exception message.
     */
    public void purchasePacketShort(Billing.IdsShort.Loader idsLoader) {
        HashMap<String, String> params = new HashMap<>();
        if( library_id != 0) params.put("library_id", String.valueOf(library_id));

        DataSource.call(
                new String[]{"contents", stringId, "purchasepacket_short"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String out) {
                        try {
                            Gson gson = new Gson();
                            Billing.IdsShort[] array =
                                    (Billing.IdsShort[]) gson.fromJson(out, Billing.IdsShort[].class);
                            if(idsLoader != null)
                                idsLoader.onLoad(array);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if(idsLoader != null)
                                idsLoader.onError(-1, new Message(new Message.Error(e.getMessage())));

                        }
                    }

                    @Override
                    public void onError(int err, Message errorMsg) {
                        if(idsLoader != null)
                            idsLoader.onError(err, errorMsg);
                    }
                }
                , params
        );
    }



    /**
     * Same request pattern as purchasePacketShort for the purchases endpoint, parsing a Purchase
     * array. loader must be non-null: the success and network-error paths call it without a check.
     */
    public void purchases(Purchase.Loader loader) {
        HashMap<String, String> params = new HashMap<>();
        if( library_id != 0) params.put("library_id", String.valueOf(library_id));

        DataSource.call(
                new String[]{"contents", stringId, "purchases"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String out) {
                        try {
                            Gson gson = new Gson();
                            Purchase[] purchase = (Purchase[]) gson.fromJson(out, Purchase[].class);
                            loader.onLoad(purchase);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if(loader != null)
                                loader.onError(-1, new Message(new Message.Error(e.getMessage())));

                        }
                    }

                    @Override
                    public void onError(int err, Message errorMsg) {
                        loader.onError(err, errorMsg);
                    }
                }
                , params
        );
    }

    /**
     * Requests quick_sales_packets and hands the QuickPackets array to the PayProduct.Loader
     * overload that accepts it; library_id is sent only when non-zero. loader must be non-null on
     * the success and network-error paths.
     */
    public void packets(PayProduct.Loader loader) {
        HashMap<String, String> params = new HashMap<>();
        if( library_id != 0) params.put("library_id", String.valueOf(library_id));
        DataSource.call(
                new String[]{"contents", stringId, "quick_sales_packets"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String out) {
                        try {
                            Gson gson = new Gson();
                            QuickPackets[] packets = (QuickPackets[]) gson.fromJson(out, QuickPackets[].class);
                            loader.onLoad(packets);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if(loader != null)
                                loader.onError(-1, new Message(new Message.Error(e.getMessage())));

                        }
                    }

                    @Override
                    public void onError(int err, Message errorMsg) {
                        loader.onError(err, errorMsg);
                    }
                }
                , params
        );

    }



    /**
     * Registry of the instance that owns the episode list for each item id, shared by all
     * instances. loadEpisodes registers itself here, and later instances with the same id reuse
     * that owner's episodes. No code in this class removes entries.
     */
    protected static HashMap<String, Content> contentsEpisodes = new HashMap<>();

    @SerializedName("background")       public Background background;
    @SerializedName("images")           public Image[] img;
    @SerializedName("content_type")     public String content_type;
    /**
     * Non-zero when the item belongs to a library; purchases, packets, purchasePacketShort and
     * metadata send it as library_id only in that case.
     */
    @SerializedName("library_id")       public long library_id;
    @SerializedName("description")      public String description;
    @SerializedName("subtitle")         public String subtitle;
    @SerializedName("original")         public String original;
    @SerializedName("year")             public String year;
    @SerializedName("duration")         public long duration;
    @SerializedName("videos")           public Video[] videos;
    @SerializedName("trailers")         public Trailers[] trailers;
    @SerializedName("persons")          public People[] persons;
    @SerializedName("countries")        public ContentCountrie[] countries;
    @SerializedName("genres")           public ContentGenre[] genres;
    /**
     * Explicit parent id from the server; getParentId prefers it whenever it is non-empty.
     */
    @SerializedName("parent_id")        public String parent_id;
    /**
     * Child items. loadSeasons treats children whose content_type is "season" as seasons and reads
     * their own contents as episodes; hasEpisodes checks this array, not episodes.
     */
    @SerializedName("contents")         public Content[] contents;
    @SerializedName("ratings")          public Rating[] ratings;
    @SerializedName("libraries")        public Library[] libraries;
    @SerializedName("favorite")         public Favorite favorite;
    @SerializedName("history")          public History history;
    @SerializedName("catchups")         public CatchUp[] catchUps;
    @SerializedName("resume")           public long resume;
    /**
     * Parsed from top_parent, then overwritten by setParent, loadEpisodes and loadSeasons to link
     * children back to the item that loaded them; getParentId and getImageArType fall back to it.
     */
    @SerializedName("top_parent")       protected Content parent;
    /**
     * Episode number; loadSeasons sorts each season's episodes by it, and play labels show it.
     */
    @SerializedName("series")           public int series;
    /**
     * Season number; loadSeasons keys its season map by it, so seasons come out in ascending
     * order.
     */
    @SerializedName("season")           public int season;
    @SerializedName("sport")            public String sport;
    /**
     * Flags announced items; loadEpisodes leaves episodes marked this way out of its list.
     */
    @SerializedName("is_announcement")  public boolean isAnnouncement;
    /**
     * Episode list filled by loadEpisodes; getEpisodes reads the registered owner's copy before
     * this one.
     */
    public Content[] episodes;
    /**
     * Cached reply of similar(); stays null until the first successful load.
     */
    protected Content[] similar;

    /**
     * Cached reply of sources(); null means not loaded yet, and sourcesIsEmpty treats that as
     * empty.
     */
    protected Sources sources;
    /**
     * Role name mapped to the persons with that role, filled by getPersonTypes and read by
     * getPerson; the TreeMap keeps roles in alphabetical order.
     */
    protected TreeMap<String, ArrayList<People>> peoples = new TreeMap<>();

    public boolean empty = false;

    public void setParent(Content parent) {
        this.parent = parent;
    }

    public Content getParent() {
        return parent;
    }

    /**
     * Order of preference: a non-empty parent_id, then this item's own id when there is no parent
     * object, then the parent object's id. Example: parent_id "" with a parent whose id is 42
     * gives "42".
     */
    public String getParentId(){
        if(parent_id != null && ! parent_id.isEmpty())
            return parent_id;
        else if(parent == null)
            return getStringId();
        else
            return parent.getStringId();
    }

    /**
     * Prefers the TV background; otherwise uses the image whose ar is "16:9", then the first
     * image, and "" when there are no images.
     */
    public String getBackground() {
        if(background != null && background.tv != null)
            return background.tv;
        else
            return getImageAr("16:9");
    }

    /**
     * Appends a crop query with both sizes scaled by GlobalVar.scaleVal, giving ?w=<scaled
     * x>&h=<scaled y>&crop=true. The query is skipped only when getBackground returns null.
     */
    public String getBackground(int x, int y) {
        String bgImage = getBackground();
        if(bgImage != null) {
            x = GlobalVar.scaleVal(x);
            y = GlobalVar.scaleVal(y);
            bgImage += String.format("?w=%d&h=%d&crop=true", x, y);
        }
        return bgImage;
    }

    /**
     * Uses the cover's 2x3 source when present and non-empty, otherwise the image with ar "2x3",
     * then the first image, then "".
     */
    public String getCover2x3() {
        String img2x3 = "";
        if(cover  != null)
            if (cover.src2x3 != null)
                img2x3 = cover.src2x3;
        if(img2x3.isEmpty())
            return getImageAr("2x3");
        return img2x3;
    }
    /**
     * Appends scaled width, height and crop=true only when a source was found, so an empty result
     * stays empty instead of becoming a bare query.
     */
    public String getCover2x3(int w, int h) {
        String img2x3 = getCover2x3();
        if(! img2x3.isEmpty())
            return img2x3 + "?w=" + GlobalVar.scaleVal(w) + "&h=" + GlobalVar.scaleVal(h) + "&crop=true";
        return img2x3;
    }

    /**
     * Same lookup as getCover2x3 for the 16x9 cover, falling back to the image whose ar is "16x9";
     * this key differs from the "16:9" key that getBackground uses.
     */
    public String getCover16x9() {
        String img16x9 = "";
        if(cover  != null)
            if (cover.src16x9 != null)
                img16x9 = cover.src16x9;
        if(img16x9.isEmpty())
            return getImageAr("16x9");
        return img16x9;
    }

    /**
     * Adds the scaled size query only to a non-empty source.
     */
    public String getCover16x9(int width, int height) {
        String img16x9 = getCover16x9();
        if(! img16x9.isEmpty())
            return img16x9 + "?w=" + GlobalVar.scaleVal(width) + "&h=" + GlobalVar.scaleVal(height) + "&crop=true";
        return img16x9;
    }

    public boolean haveTrailers() {return trailers != null && trailers.length != 0 ;}
    /**
     * Checks the children array, not episodes, so it is true for an item with children even before
     * loadEpisodes has run.
     */
    public boolean hasEpisodes() {
        if( contents != null && contents.length > 0)
            return true;
        return false;
    }

    public boolean hasPersons() {
        return persons != null && persons.length  > 0;
    }


    /**
     * Flattens episodes in ascending season order, because seasonsList is a TreeMap. A season
     * contributes only when episodesAll has a list for it; the check uses the season object's
     * season field and the fetch uses the map key, and these agree when the listed and the loaded
     * season carry the same number. Example: seasons 1 and 2 with 10 and 8 episodes give 18 items,
     * season 1 first. episodesAll must be non-null whenever seasonsList is.
     */
    protected static Content[] episodes(TreeMap<Integer, Content> seasonsList, TreeMap<Integer, ArrayList<Content>> episodesAll) {
        ArrayList<Content> episodes = new ArrayList<>();
        if(seasonsList != null)
            for(Map.Entry<Integer, Content> entry: seasonsList.entrySet()) {
                if(episodesAll.get(entry.getValue().season) != null) {
                    ArrayList<Content> es = episodesAll.get(entry.getKey());
                    if(es != null)
                        episodes.addAll(es);
                }
            }
        Log.i(TAG, "episodes: " + episodes.size());
        return episodes.toArray(new Content[0]);
    }

    /**
     * After one successful load, answers from the cache synchronously and returns a null client;
     * otherwise issues contents/<id>/similar and returns its client. Items parse as
     * RowSetsDetail.Row.ContentVertical, a Content subtype, so they fit the similar array.
     * similarLoader must be non-null whenever a request is made.
     */
    public DataSource.dataClient similar(Loader similarLoader) {
        if(similar == null) {
            return DataSource.call(
                    new String[]{"contents", stringId, "similar"},
                    new ResponseObject.LoaderAll() {
                        @Override
                        public void onLoad(String out) {
                            try {
                                Gson gson = new Gson();
                                RowSetsDetail.Row.ContentVertical[] array = (RowSetsDetail.Row.ContentVertical[]) gson.fromJson(out, RowSetsDetail.Row.ContentVertical[].class);
                                similarLoader.onLoad(array);
                                similar = array;
                            } catch (JsonSyntaxException | IllegalStateException e) {
                                if(similarLoader != null)
                                    similarLoader.onError(-1, new Message(new Message.Error(e.getMessage())));

                            }
                        }

                        @Override
                        public void onError(int err, Message errorMsg) {
                            similarLoader.onError(err, errorMsg);
                        }
                    }
                    , null
            );
        } else
            if(similarLoader != null)
                similarLoader.onLoad(similar);
        return null;

    }

    /**
     * An item whose sources were never loaded counts as empty.
     */
    public boolean sourcesIsEmpty() {
        return sources == null ? true : sources.isEmpty();
    }

    /**
     * Loads sources once per instance and serves the cached object afterwards. On load, each
     * catch-up gets a back-reference to this item and is kept only when ChannelList knows its
     * channel; for example, three catch-ups with one unknown channel leave two. The sources id is
     * then set to this item's id before the loader is called.
     */
    public void sources(Sources.Loader sourceLoader) {
        if(sources == null) {
            DataSource.call(
                    new String[]{"contents", stringId, "sources"},
                    new ResponseObject.LoaderAll() {
                        @Override
                        public void onLoad(String out) {
                            try {
                                Gson gson = new Gson();
                                sources = gson.fromJson(out, Sources.class);
                                ArrayList<CatchUp> catchied = new ArrayList<>();
                                if(sources.catchUps != null)
                                    for(CatchUp ch: sources.catchUps) {
                                        ch.content = Content.this;
                                        if(ChannelList.get(ch.channel_id) != null)
                                            catchied.add(ch);
                                    };
                                sources.catchUps = catchied.toArray(new CatchUp[0]);
                                sources.setId(getStringId());
                                sourceLoader.onLoad(sources);
                            } catch (JsonSyntaxException | IllegalStateException |IllegalArgumentException e) {
                                if(sourceLoader != null)
                                    sourceLoader.onError(-1, new Message(new Message.Error(e.getMessage())));

                            }
                        }

                        @Override
                        public void onError(int err, Message errorMsg) {
                            sourceLoader.onError(err, errorMsg);
                        }
                    }
                    , null
            );
        } else {
            if(sourceLoader != null)
                sourceLoader.onLoad(sources);
        }

    }

    /**
     * Reads from the instance registered for this id in contentsEpisodes when there is one, since
     * that instance holds the loaded list. Never returns null: it gives an empty array when
     * nothing is loaded.
     */
    public Content[] getEpisodes() {
        Content cc = contentsEpisodes.get(getStringId());
        if(cc == null){
            Content[] content = episodes;
            if(content == null) return new Content[0];
            return content;
        } else {
            Content[] content = cc.episodes;
            if(content == null) return new Content[0];
            return content;
        }

    }

    /**
     * Has three paths. If another instance with this id is registered, this one copies its
     * episodes and delegates the load to it. If this instance already has episodes, it registers
     * itself and answers synchronously with a null client. Otherwise it registers itself before
     * fetching contents/<id>/episodes. Pending requests are not tracked, so a second call made
     * before the reply issues its own request.
     */
    public DataSource.dataClient loadEpisodes(LoaderEpisodesContents loader) {
        Content content = contentsEpisodes.get(getStringId());
        if(content != null && content != this){
            // Copies the owner's list as it stands at this moment.
            episodes = content.episodes;
            return content.loadEpisodes(loader);
        } else {
            Content[] content_ = episodes;
            if (content_ != null) {
                contentsEpisodes.put(getStringId(), this);
                loader.onLoad(content_);
                return null;
            }
        }

        contentsEpisodes.put(getStringId(), this);
        return DataSource.call(
                new String[]{"contents", stringId, "episodes"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String out) {
                        try {
                            Gson gson = new Gson();
                            episodes = gson.fromJson(out, Content[].class);
                            ArrayList<Content> contents_ = new ArrayList<>();
                            if(episodes != null) {
                                for (Content cc: episodes) {
                                    // Each episode inherits this item's age rating, so ageAccess
                                    // on an episode follows the parent's rating. It also points
                                    // back to this item as parent for the id and image fallbacks.
                                    cc.age = age;
                                    cc.setParent(Content.this);
                                    // Announcements are left out, and the array is rebuilt only
                                    // when at least one was removed; for example, 6 parsed items
                                    // with 1 announcement give 5.
                                    if(!cc.isAnnouncement)
                                        contents_.add(cc);
                                }
                                if(contents_.size() < episodes.length)
                                    episodes = contents_.toArray(new Content[0]);
                            }
                            loader.onLoad(episodes);

                        } catch (JsonSyntaxException | IllegalStateException |IllegalArgumentException e) {
                            if(loader != null)
                                loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }
                    @Override
                    public void onError(int err, Message errorMsg) {
                        loader.onError(err, errorMsg);
                    }
                }
                , null
        );
    }

    /**
     * Loads each child whose content_type is "season" through load(), which may answer from the
     * cache, and counts every child, whether a season or not and whether it loads or fails. When
     * the count reaches contents.length, the loader gets the seasons keyed by season number and
     * the flattened episodes. Failed seasons are only counted, so they are missing from the
     * result. Nothing is reported when contents is null.
     */
    public void loadSeasons(LoaderSeasonsContents loaderSeasonsContents) {
        if(contents != null) {
            final TreeMap<Integer, Content> seasons = new TreeMap<>();
            final TreeMap<Integer, ArrayList<Content>> episodesAll = new TreeMap<>();
            // One-element array, because anonymous classes can only capture effectively final
            // locals; it holds the number of children accounted for so far.
            final int[] count = {0};
            for(Content content_: contents) {
                content_.parent = this;
                String content_type_ = content_.content_type;
                if(content_type_ != null && content_type_.equals("season")) {

                    content_.load(new LoaderOne() {
                        @Override
                        public void onLoad(Content content) {
                            // Keyed by series number so episodes come out sorted; two episodes
                            // with the same number keep only the later one.
                            TreeMap<Integer, Content> series_ = new TreeMap<>();
                            ArrayList<Content> episodes_ = new ArrayList<>();
                            for(Content c: content.contents)
                                series_.put(c.series, c);

                            for (Map.Entry<Integer, Content> entry : series_.entrySet()) {
                                // Episodes are parented to this item rather than to their season,
                                // so getParentId on an episode gives this item's id unless
                                // parent_id is set.
                                entry.getValue().parent = Content.this;
                                episodes_.add(entry.getValue());
                            }
                            Log.i(TAG, "season: " + content.season + " episode: " + episodes_.size());
                            episodesAll.put(content.season, episodes_);
                            Log.i(TAG, "season: " + content.season + " episode: " + content.contents.length);
                            // Keyed by the listed child's season number, while episodesAll uses
                            // the loaded season's number; the static episodes() helper relies on
                            // the two agreeing.
                            seasons.put(content_.season, content);
                            ++count[0];
                            // The callback fires once, when the last child is counted; that child
                            // may be a non-season child counted synchronously in the loop.
                            if(count[0] == contents.length)
                                if(loaderSeasonsContents!= null)
                                    loaderSeasonsContents.onLoad(seasons, episodes(seasons, episodesAll));
                        }

                        @Override
                        public void onError(int err, Message errorMsg) {
                            ++count[0];
                            if(count[0] == contents.length)
                                if(loaderSeasonsContents!= null)
                                    loaderSeasonsContents.onLoad(seasons, episodes(seasons, episodesAll));
                        }
                    });
                } else {
                    ++count[0];
                    if(count[0] == contents.length)
                        if(loaderSeasonsContents!= null)
                            loaderSeasonsContents.onLoad(seasons, episodes(seasons, episodesAll));
                }
            }
        }
    }

    /**
     * Builds one menu entry per distinct role, numbered from 1 in the order roles first appear,
     * and fills peoples with the persons of each role. A role's list is recreated the first time
     * the role is seen in each call, so calling again rebuilds those lists instead of doubling
     * them. Persons without a role are skipped. Example: roles director, actor, actor give entry 1
     * director and entry 2 actor, holding one and two persons.
     */
    public IconMenu[] getPersonTypes() {
        if(peoples == null) {
            peoples = new TreeMap<>();
        }
        int count = 1;
        TreeMap<String, People> personsType = new TreeMap<>();
        ArrayList<IconMenu> iconMenus = new ArrayList<>();
        for(People people: persons) {
            if(people.role != null) {
                // Copies the person's own id onto the entry; getPerson later overwrites it with a
                // running number.
                people.id = people.person.id;
                if(personsType.get(people.role) == null) {
                    personsType.put(people.role, people);
                    peoples.put(people.role, new ArrayList<People>());
                    iconMenus.add(new IconMenu(count, people.role, people));
                    ++count;
                }
                ArrayList<People>persons = peoples.get(people.role);
                if(persons != null)
                    persons.add(people);
            }
        }
        return iconMenus.toArray(new IconMenu[0]);
    }

    /**
     * Deep link to the item alone, with the action as source and no library part.
     */
    public Uri getDeepLink(String action) {
        return getDeepLink(action, null,0);
    }

    public Uri getDeepLink(String action, Library libraty, long id) {
        String deepLink = "content://" + WinTools.getContext().getPackageName() + "/content/" + getStringId() ;
        if(libraty != null) {
            deepLink  += "/library/" + libraty.id;
            if( id != 0)
                deepLink += "/" + id;
        }
        if(action != null)
            deepLink  += "?source=" + action;
        Log.i(TAG, "deepLink: " + deepLink);
        return Uri.parse(deepLink);
    }

    /**
     * Flattens peoples in alphabetical role order and renumbers the persons from 1 across all
     * roles. It returns an empty array until getPersonTypes has filled peoples.
     */
    public People[] getPerson() {
        int count = 1;
        ArrayList<People> people = new ArrayList<>();
        for (Map.Entry<String, ArrayList<People>> person: peoples.entrySet()) {
            for(People person_: person.getValue()) {
                person_.id = count;
                Log.i(TAG, "name:" + person_.person.name + " id: " + person_.id + " role: " + person_.role);
                people.add(person_);
                ++count;

            }
        }
        return people.toArray(new People[0]);
    }

    /**
     * Returns the src of the first image whose type matches, otherwise the first image's src, and
     * "" when there are no images; it does not consult the parent.
     */
    public String getImage(String type) {
        if(img != null && img.length != 0) {
            for(Image image:img) {
                if(image.type != null && image.type.equals(type))
                    return image.src;
            }
            return img[0].src;
        } else
            return "";
    }

    /**
     * Same as getImage(String), but matches the aspect-ratio field ar instead of type.
     */
    public String getImageAr(String ar) {
        if(img != null && img.length != 0) {
            for(Image image:img) {
                if(image.ar != null && image.ar.equals(ar))
                    return image.src;
            }
            return img[0].src;
        } else
            return "";
    }

    /**
     * Scans the images in order. An image of type "cover" ends the scan and wins, whatever was
     * picked before. Among images with the wanted ar, the first one is kept unless one of the
     * wanted type appears, and the last such image wins. If nothing is found, it asks the parent,
     * then falls back to the first image; with no images it uses the parent or "". Example: [16:9
     * type a, 16:9 type b] with type b gives the second.
     */
    public String getImageArType(String ar, String type) {
        if(img != null && img.length != 0) {
            String img_ = "";
            for(Image image: img) {
                if(image.type != null && image.type.equals("cover")) {
                    img_ = image.src;
                    break;
                }
                if(image.ar != null && image.ar.equals(ar))   {
                    if(img_.equals("")) img_ = image.src;
                    if(image.type != null && image.type.equals(type)) {
                        img_ = image.src;
                    }
                }
            }
            if(img_.equals("") && parent != null) {
                img_ = parent.getImageArType(ar, type);
            }
            if(img_.equals("")) {
                return img[0].src;
            }
            return img_;
        } else if(parent != null)
            return parent.getImageArType(ar, type);
        else
            return "";

    }


    /**
     * Loads through the shared cache and request queue of one() using this item's id; the callback
     * gets the cached, current or freshly parsed instance, which is not necessarily this one.
     */
    public DataSource.dataClient load(LoaderOne loader){return one(stringId, loader);}

    /**
     * Loaded items by string id, shared by all callers of one(), and kept to about 100 entries by
     * the trimming below.
     */
    private static HashMap<String, Content> cache = new HashMap<>();
    /**
     * Callers waiting on an id whose request is in flight; an empty list present under an id marks
     * that request as pending.
     */
    protected static HashMap<String, ArrayList<LoaderOne>> loaders = new HashMap<>();

    /**
     * Looks up the cache first, then the current item when its numeric id matches, then the
     * request queue. Only the first caller for an id issues contents/<id>; later callers are
     * queued and get a null client. On reply, the first caller is notified, then each queued
     * caller, and the queue entry is removed so the next miss requests again. Cache and current
     * hits answer synchronously. The first caller's loader must be non-null on the success and
     * network-error paths.
     */
    public static DataSource.dataClient one(String id, LoaderOne loader) {
        Content get = cache.get(id);
        if(get != null){
            if(loader != null)
                loader.onLoad(get);
            return null;
        }

        if(isCurrent(DataLongObject.getLong(id))) {
            if (loader != null)
                loader.onLoad(getCurrent());
            return null;
        }

        ArrayList<LoaderOne> loaderOneList = loaders.get(id);
        if(loaderOneList == null) {
            loaders.put(id, new ArrayList<LoaderOne>());
            return DataSource.call(
                    new String[]{"contents", id},
                    new ResponseObject.LoaderAll() {
                        @Override
                        public void onLoad(String out) {
                            try {
                                Gson gson = new Gson();
                                Content content_ = gson.fromJson(out, Content.class);
                                cache.put(id, content_);
                                // keep the cache bounded by dropping the first entries
                                if(cache.size() > 100) {
                                    // The two skipped entries are the first in HashMap iteration
                                    // order, which does not follow insertion order; after the
                                    // 101st insert, the new map holds 99 entries.
                                    HashMap<String, Content> map = new HashMap<>();
                                    int n = 0;
                                    for(Map.Entry<String, Content> entry: cache.entrySet()) {
                                        ++n;
                                        if(n > 2)
                                            map.put(entry.getKey(), entry.getValue());
                                    }
                                    cache = map;
                                }
                                loader.onLoad(content_);
                                ArrayList<LoaderOne> loaderOneList = loaders.get(id);
                                if(loaderOneList != null) {
                                    for(LoaderOne loader_:loaderOneList) {
                                        loader_.onLoad(content_);
                                    }
                                    loaders.remove(id);
                                }

                            } catch (JsonSyntaxException | IllegalStateException |ArrayIndexOutOfBoundsException  e) {
                                if(loader != null)
                                    loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                                // Queued callers get the same error, and the queue entry is
                                // removed so a later call retries.
                                ArrayList<LoaderOne> loaderOneList = loaders.get(id);
                                if(loaderOneList != null) {
                                    for (LoaderOne loader_ : loaderOneList) {
                                        loader_.onError(-1, new Message(new Message.Error(e.getMessage())));
                                    }
                                    loaders.remove(id);
                                }
                            }
                        }
                        @Override
                        public void onError(int err, Message errorMsg) {
                            loader.onError(err, errorMsg);
                            ArrayList<LoaderOne> loaderOneList = loaders.get(id);
                            if(loaderOneList != null) {
                                for (LoaderOne loader_ : loaderOneList) {
                                    loader_.onError(err, errorMsg);
                                }
                                loaders.remove(id);
                            }
                        }
                    }
                    , null
            );
        } else {
            loaderOneList.add(loader);
            return null;
        }
    }

    /**
     * First image regardless of type or ratio, or "" when there are none.
     */
    public String getImage() {
        if(img != null && img.length != 0)
            return img[0].src;
        return "";
    }

    /**
     * Searches contents with at most 20 results. "+" is escaped to %2B before spaces become "+";
     * reversing the order would escape the plus signs that stand for spaces. Example: "a+b c" is
     * sent as "a%2Bb+c". query must be non-null.
     */
    public static DataSource.dataClient search(String query, SearchResult.Loader searchLoader) {
        HashMap<String, String> params = new HashMap<>();

        params.put("text", query.replace("+","%2B").replace(" ","+"));
        params.put("limit", String.valueOf(20));

        return DataSource.call(
                new String[]{"contents", "search"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String out) {
                        try {
                            Gson gson = new Gson();
                            SearchResult result = (SearchResult) gson.fromJson(out, SearchResult.class);
                            if(searchLoader != null)
                                searchLoader.onLoad(result);
                        } catch (IllegalStateException | JsonSyntaxException e) {
                            if(searchLoader != null)
                                searchLoader.onError(-1, new Message(new Message.Error(e.getMessage())));

                        }
                    }

                    @Override
                    public void onError(int err, Message errorMsg) {
                        searchLoader.onError(err, errorMsg);
                    }
                }
                , params
        );
    }

    /**
     * Search reply holding the matching items and the server's success flag.
     */
    public static class SearchResult extends DataObject {
        public static interface Loader extends ResponseObject.LoaderResult {
            void onLoad(SearchResult stream);
        }
        @SerializedName("result")       public Content[] result;
        @SerializedName("success")       public boolean success;
    }

    /**
     * Requests contents/<id>/stream and parses a Stream with the schedule entry and library that
     * Stream.playButton turns into a play menu entry.
     */
    public DataSource.dataClient stream(Stream.Loader streamLoader) {
        return DataSource.call(
                new String[]{"contents", getStringId(), "stream"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String out) {
                        try {
                            Gson gson = new Gson();
                            Stream stream = (Stream) gson.fromJson(out, Stream.class);
                            if(streamLoader != null)
                                streamLoader.onLoad(stream);
                        } catch (IllegalStateException | JsonSyntaxException e) {
                            if(streamLoader != null)
                                streamLoader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }

                    @Override
                    public void onError(int err, Message errorMsg) {
                        streamLoader.onError(err, errorMsg);
                    }
                }
                , null);
    }


    /**
     * Starts from position 0 with autoplay on.
     */
    public void startPlayBack(Start start) {
        startPlayBack(0, start, true);
    }

    /**
     * Fetches per-user metadata first, then lets Metadata.startPlayBack decide what to play. When
     * the metadata names a content to use, that reference is replaced by this instance so playback
     * works with the fully loaded item. Metadata errors are shown through GlobalVar with 4L, and
     * start receives no result in that case.
     */
    public void startPlayBack(long position, Start start, boolean autoPlay) {
        Metadata.Loader onEpisodes = new Metadata.Loader() {
            @Override
            public void onLoad(Metadata metadata) {
                if(metadata.streamUsing != null && metadata.streamUsing.content != null)
                    metadata.streamUsing.content = Content.this;
                metadata.startPlayBack(position, start, Content.this, autoPlay);
            }
            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 4L);
            }
        };
        metadata(onEpisodes);
    }

    /*
        Загружает статус контета для текущего пользователя
     */
    public DataSource.dataClient metadata(Metadata.Loader loader) {
        return Metadata.load(getStringId(), library_id, loader);
    }


    public void showContent(LinearLayout layout, ScheduleContent scheduleCurrent) {
        showContent(layout, scheduleCurrent, true);
    }

    public void showContent(LinearLayout layout, ScheduleContent scheduleCurrent, boolean showRation) {
        // Both branches give 7, so the SDK check does not change the value.
        int maxLines = Build.VERSION.SDK_INT < 26 ? 7: 7;
        showContent(layout, scheduleCurrent,showRation, maxLines);
    }

    /**
     * Fills the detail panel and fades it in over 1000 ms. lines is the description budget: 3 go
     * to a subtitle, 2 more whenever the subtitle or the title is taller than
     * GlobalVar.scaleVal(70), and 1 to the ratings row. Example: a budget of 7 with a subtitle and
     * ratings leaves 3 description lines. The height checks need a laid-out TextView, so they are
     * skipped before the first measurement.
     */
    public void showContent(LinearLayout layout, ScheduleContent scheduleCurrent, boolean showRation, int lines) {
        layout.setVisibility(View.VISIBLE);
        layout.setAlpha(0f);
        layout.animate().alpha(1f).setDuration(1000).start();

        TextView name_ = layout.findViewById(R.id.content_title);
        TextView title_ = layout.findViewById(R.id.sub_title);
        TextView description = layout.findViewById(R.id.description);
        TextView property = layout.findViewById(R.id.property);
        TextView age_ = layout.findViewById(R.id.age);

        // An episode subtitle, when present, fills the sub-title view as "subtitle.\nname" and
        // limits the title to one line; otherwise the title may use two lines.
        if (scheduleCurrent != null && scheduleCurrent.contentEpisode != null && scheduleCurrent.contentEpisode.subtitle != null && !scheduleCurrent.contentEpisode.subtitle.isEmpty()) {
            name_.setMaxLines(1);
            title_.setVisibility(View.VISIBLE);
            String titleStr = scheduleCurrent.contentEpisode.subtitle;
            if(scheduleCurrent.contentEpisode.name != null)
                titleStr = titleStr + ".\n" + scheduleCurrent.contentEpisode.name;
            title_.setText(titleStr);
            if(title_.getLayout() != null) {
                Log.i(TAG, "Sub TitleHeight: " + title_.getLayout().getHeight() + " test: " + GlobalVar.scaleVal(70));
                if(title_.getLayout().getHeight() > GlobalVar.scaleVal(70))
                    lines = lines - 2;
            }
            lines = lines - 3;
            title_.setVisibility(View.VISIBLE);
        } else {
            title_.setVisibility(View.GONE);
            name_.setMaxLines(2);
        }

        name_.setVisibility(View.VISIBLE);
        name_.setText(name);


        if(name_.getLayout() != null) {
            Log.i(TAG, "TitleHeight: " + name_.getLayout().getHeight() + " test: " + GlobalVar.scaleVal(70));
            if(name_.getLayout().getHeight() > GlobalVar.scaleVal(70))
                lines = lines - 2;
        }

        StringBuilder propertyText = new StringBuilder();

        // Year and genre names are joined with ", "; for example, 2019 with Drama and Comedy gives
        // "2019, Drama, Comedy", and an item without a year starts with its first genre.
        if(year != null)
            propertyText.append(year);
        if(genres != null && genres.length > 0)
            for(ContentGenre genre:genres)
                if(genre.name != null) {
                    if (propertyText.toString().length()>0)
                        propertyText.append(", ");
                    propertyText.append(genre.name);
                }

        property.setText(propertyText.toString());
        property.setVisibility(View.VISIBLE);

        // The age badge shows only for a positive rating; age 0 hides it.
        if(age > 0) {
            age_.setVisibility(View.VISIBLE);
            age_.setText(layout.getResources().getString(R.string.age_title, String.valueOf(age)));
            layout.findViewById(R.id.age).setVisibility(View.VISIBLE);
        } else
            layout.findViewById(R.id.age).setVisibility(View.GONE);


        Rating[] ratings_ = getRatings();

        RecyclerView ratings = layout.findViewById(R.id.ratings);
        ratings.setFocusable(false);
        Log.i(TAG, "showRation: " + showRation);
        // Ratings show only when requested and when at least one has a positive value; a shown row
        // takes one description line.
        if(showRation && ratings_.length >0) {
            ratings.setVisibility(View.VISIBLE);
            ratings.setLayoutManager(new LinearLayoutManager(layout.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // An existing adapter is reused and refreshed only when the count or any rating value
            // differs; names, types and colors are not compared.
            if (ratings.getAdapter() == null)
                ratings.setAdapter(new RatingAdapter(ratings_));
            else {
                boolean update = true;

                Rating[] ratingsView = ((RatingAdapter) ratings.getAdapter()).getItems();
                if(ratings_.length == ratingsView.length ) {
                    update = false;
                    int i = 0;
                    for (Rating ratingModel : ratings_) {
                        if (ratingModel.rating != ratingsView[i].rating) {
                            update = true;
                            break;
                        }
                        ++i;
                    }
                }
                if(update)
                    ((RatingAdapter) ratings.getAdapter()).set(ratings_);
            }
            --lines;
        } else {
            ratings.setVisibility(View.GONE);
        }


        // Uses the item's own description first, then its short description; an episode's short
        // description from the schedule overrides both. The text is parsed as HTML, and null
        // becomes empty text.
        String descriptionText = this.description;
        if(descriptionText  == null)
            descriptionText = shortDescription;

        if (scheduleCurrent != null && scheduleCurrent.contentEpisode != null && scheduleCurrent.contentEpisode.shortDescription != null && !scheduleCurrent.contentEpisode.shortDescription.isEmpty()) {
            descriptionText = scheduleCurrent.contentEpisode.shortDescription;
        }
        Log.i(TAG, "Lines:" + lines);
        description.setText(Html.fromHtml(descriptionText != null ? descriptionText : ""));
        description.setMaxLines(lines);
        description.setVisibility(View.VISIBLE);

    }

    /**
     * Keeps ratings with a positive value and renumbers their ids by position, so the adapter sees
     * ids 0, 1, 2 with no gaps. Example: values 7.5, 0 and 8.1 keep two ratings with ids 0 and 1.
     * The ids are written onto the Rating objects held in ratings.
     */
    protected Rating[] getRatings() {
        ArrayList<Rating> ratings_ = new ArrayList<>();
        if(ratings != null) {
            for (Rating ratingModel : ratings) {
                if(ratingModel.rating > 0) {
                    ratingModel.id = ratings_.size();
                    ratings_.add(ratingModel);
                }
            }
        }
        return ratings_.toArray(new Rating[0]);
    }

    //-------
    public static interface LoaderScheduleContent extends ResponseObject.LoaderResult {
        void onLoad(Content content, ScheduleContent schedule);
     }

    /**
     * Receives loadEpisodes results, already stripped of announcements.
     */
    public static interface LoaderEpisodesContents extends ResponseObject.LoaderResult {
        void onLoad(Content[] contents);
    }

    /**
     * Receives seasons keyed by season number together with all their episodes in season, then
     * series order.
     */
    public static interface LoaderSeasonsContents extends ResponseObject.LoaderResult {
        void onLoad(TreeMap<Integer, Content> contents, Content[] episodes);
    }

    /**
     * Callback type of similar().
     */
    public static interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Content[] contents);
    }
    /**
     * Callback type of one() and load().
     */
    public static interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Content contents);
    }

    /**
     * Stream reply: the schedule entry when the item is on a channel, and the library when it is
     * in one; channel() and library() return null when their part is missing.
     */
    public static class Stream extends DataObject {

        @SerializedName("schedule")     public ScheduleContent schedule;
        @SerializedName("library")      public Library library;

        public static interface Loader extends ResponseObject.LoaderResult {
            void onLoad(Stream stream);
        }
        /**
         * Purchased items get a channel label, falling back to a library label. When the next item
         * has watch history, the continue variant is used instead, and it is replaced by a
         * continue label with season and series when both are positive. Unpurchased items get a
         * buy label with the minimum price formatted by Constants.amount.
         */
        public IconMenu playButton(Metadata metadata) {
            IconMenu m = null;
            if(metadata.isPurchased) {
                if (metadata.nextToPlay == null || metadata.nextToPlay.history == null) {
                    IconMenu channel = channel(R.string.icon_menu_title_channel);
                    if(channel == null)
                        channel = library(R.string.icon_menu_title_library);
                    m = channel;
                } else {
                    IconMenu continueView = channel(R.string.icon_menu_title_channel_continue);
                    if (continueView == null)
                        continueView = library(R.string.icon_menu_title_library_continue);
                    m = continueView;
                    if(metadata.nextToPlay != null && metadata.nextToPlay.season > 0 && metadata.nextToPlay.series > 0)
                        m = new IconMenu(IconMenu.MenuType.schedule.index(),
                            WinTools.getContext().getString(R.string.icon_menu_title_continue,
                                metadata.nextToPlay.season,
                                metadata.nextToPlay.series),
                                R.drawable.menu_play_button);
                }
            } else
                m = new IconMenu(IconMenu.MenuType.schedule.index(), WinTools.getContext().getString(R.string.icon_menu_title_buy, Constants.amount(metadata.minPrice)), R.drawable.menu_play_button);
            return m;
        }

        /**
         * Needs a schedule entry with a non-zero channel id known to ChannelList; the string
         * resource id receives the channel name as its argument.
         */
        public IconMenu channel(int id) {
            IconMenu ret = null;
            if(schedule == null) return null;
            if(schedule.channel_id == 0) return null;
            ChannelList list = ChannelList.get(schedule.channel_id);
            if(list == null) return null;
            ret = new IconMenu(
                    IconMenu.MenuType.schedule.index()
                    , WinTools.getContext().getString(id, list.name)
                    , R.drawable.menu_play_button);
            return ret;
        }

        /**
         * The string resource id receives the library title as its argument.
         */
        public IconMenu library(int id) {
            IconMenu ret = null;
            if(library == null) return null;
            ret = new IconMenu(
                    IconMenu.MenuType.library.index()
                    , WinTools.getContext().getString(id, library.title)
                    , R.drawable.menu_play_button);
            return ret;
        }
    }
    /**
     * Per-user state of an item: purchase and availability flags, minimum price, the stream to use
     * and the next item to play.
     */
    public static class Metadata extends DataLongObject {

        public static interface Loader extends ResponseObject.LoaderResult {
            void onLoad(Metadata metadata);
        }

        @SerializedName("is_purchased")     public boolean  isPurchased;
        @SerializedName("is_available")     public boolean  isAvailable;
        @SerializedName("is_continuation")     public boolean  isContinuation;
        @SerializedName("min_price")        public float  minPrice;
        /**
         * Where to play: a schedule entry on a channel, or a library id with an optional content.
         */
        @SerializedName("stream_using")     public StreamUsing streamUsing;
        /**
         * The next episode to play, with its history; startPlayBack follows it instead of
         * streamUsing when present.
         */
        @SerializedName("next_to_play")     public NextToPlay nextToPlay;
        @SerializedName("history")          public History history;
        @SerializedName("favorite")         public Favorite favorite;

        public static class StreamUsing extends DataLongObject {
            @SerializedName("content")     public Content content;
            @SerializedName("content_schedule")     public ScheduleContent contentSchedule;
            @SerializedName("library_id")     public long libraryId;
        }
        public static class NextToPlay extends DataLongObject {
            @SerializedName("series")           public int series;
            @SerializedName("season")           public int season;
            @SerializedName("history")          public History history;
        }

        /**
         * Checks purchase first, then age, each ending with a StartType result; WillPlay is set
         * before the age check, so it stays set when age access is refused. With nextToPlay, its
         * metadata and content are loaded, the content is parented to playContent and played from
         * its history position or the given one, running these checks again on the new metadata.
         * Otherwise streamUsing picks a live channel or a library, and missing data ends with
         * StartType.error. start must be non-null on the access, age and several error paths.
         */
        public void startPlayBack(long position, Start start, Content playContent, boolean autoPlay) {
            if(! isPurchased) {
                start.result(StartType.access);
                return;
            } else
                WillPlay.set(true);

            if(! playContent.ageAccess()) {
                start.result(StartType.age);
                return;
            }

            if(nextToPlay != null) {
                load(nextToPlay.getStringId(), playContent.library_id, new Metadata.Loader() {
                    @Override
                    public void onLoad(Metadata metadata_) {
                        Content.one(nextToPlay.getStringId(), new LoaderOne() {
                            @Override
                            public void onLoad(Content content_) {
                                if(content_.ageAccess()) {
                                    content_.setParent(playContent);
                                    // Saved history seconds take precedence over the caller's
                                    // position.
                                    long position_ = metadata_.history != null ? metadata_.history.seconds : position;
                                    metadata_.startPlayBack(position_, start, content_, autoPlay);
                                } else
                                    start.result(StartType.age);
                            }

                            @Override
                            public void onError(int code, Message message) {
                                GlobalVar.GlobalVars().error(message, 4L);
                                if(start != null)
                                    start.result(StartType.error);
                            }
                        });

                    }
                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, 4L);
                        if(start != null)
                            start.result(StartType.error);
                    }
                });
            } else if(streamUsing == null)
                start.result(StartType.error);
            else if(streamUsing.contentSchedule != null){
                ChannelList list = ChannelList.get(streamUsing.contentSchedule.channel_id);
                if(list != null ) {
                    Log.i(TAG, "play channel::" + list.name + " id: " + list.getId());
                    // With a caller offset, the position is the schedule timestamp plus the
                    // offset; otherwise it is realTimestamp when positive, else the schedule
                    // timestamp. Example: timestamp 1000 and position 30 give 1030; position 0
                    // with realTimestamp 1200 gives 1200.
                    long position_ = streamUsing.contentSchedule.timestamp;
                    if(position > 0) {
                        position_ = streamUsing.contentSchedule.timestamp + position;
                    } else if(streamUsing.contentSchedule.realTimestamp > 0) {
                        position_ = streamUsing.contentSchedule.realTimestamp;
                    }
                    list.startPlayBack(position_, autoPlay, null, streamUsing.contentSchedule, new Start() {
                        @Override
                        public void result(StartType code) {
                            // Only ok triggers the current-schedule lookup and the start_play_live
                            // action; every code, ok or not, is then forwarded to start.
                            switch (code) {
                                case ok:
                                    list.currentSchedule(streamUsing.contentSchedule.timestamp, new ScheduleContent.LoaderOne() {
                                        @Override
                                        public void onError(int code, Message message) {
                                            GlobalVar.GlobalVars().error(message, 4L);
                                        }

                                        @Override
                                        public void onLoad(ScheduleContent content) {

                                            Log.i(TAG, "currentSchedule:" +
                                                    (content.content == null ? "" :content.content.name) + ":" +
                                                    (content.contentEpisode != null ? content.contentEpisode.subtitle : ""));
                                            // Marks the entry as the current schedule and sets the
                                            // playback type to live when the lookup answers, which
                                            // may come after start has been told.
                                            ScheduleContent.setScheduleContentCurrent(content);
                                            PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);
                                        }
                                    });
                                    GlobalVar.GlobalVars().action("start_play_live", 0L);
                                    break;
                            }

                            if (start != null)
                                start.result(code);
                        }
                    });
                } else
                    start.result(StartType.error);
            } else if(streamUsing.libraryId != 0){
                // Library playback uses streamUsing.content when given, otherwise the item being
                // played.
                Library library = Library.getLibrary(streamUsing.libraryId);
                Content content_ = streamUsing.content != null ? streamUsing.content: playContent;
                if(library != null)
                    library.startPlayBack(content_, autoPlay, position, start);
                else if(start != null)
                    start.result(StartType.error);
            } else {
                if(start != null)
                    start.result(StartType.error);
            }
        }

        /**
         * For purchased items with a non-zero season or series in nextToPlay, the label shows both
         * when both are positive, otherwise the episode when series is positive, else the season;
         * isContinuation selects the continue variants. Without that, continuation uses the
         * continue channel or library label, and otherwise the plain one. Example: season 2,
         * series 0, not continuing gives the season label with 2.
         */
        public IconMenu playButton() {
            IconMenu m = null;
            if(isPurchased) {
                if(nextToPlay != null && (nextToPlay.season != 0 || nextToPlay.series != 0)){
                    if(isContinuation) {
                        if(nextToPlay.season > 0 && nextToPlay.series > 0)
                            m = new IconMenu(IconMenu.MenuType.schedule.index(),
                                    WinTools.getContext().getString(R.string.icon_menu_title_continue,
                                            nextToPlay.season,
                                            nextToPlay.series),
                                    R.drawable.menu_play_button);
                        else {
                            if(nextToPlay.season > 0)
                                m = new IconMenu(IconMenu.MenuType.schedule.index(),
                                    WinTools.getContext().getString(R.string.icon_menu_title_season_continue,
                                            nextToPlay.season),
                                    R.drawable.menu_play_button);
                            // Checked after the season label, so when only series is positive the
                            // episode label is chosen; with both positive this branch is not
                            // reached.
                            if (nextToPlay.series > 0)
                                m = new IconMenu(IconMenu.MenuType.schedule.index(),
                                        WinTools.getContext().getString(R.string.icon_menu_title_episode_continue,
                                                nextToPlay.series),
                                        R.drawable.menu_play_button);
                        }
                    } else {
                        if (nextToPlay.season > 0 && nextToPlay.series > 0)
                            m = new IconMenu(IconMenu.MenuType.schedule.index(),
                                    WinTools.getContext().getString(R.string.icon_menu_title,
                                            nextToPlay.season,
                                            nextToPlay.series),
                                    R.drawable.menu_play_button);
                        else {
                            if(nextToPlay.season > 0)
                                m = new IconMenu(IconMenu.MenuType.schedule.index(),
                                        WinTools.getContext().getString(R.string.icon_menu_title_season,
                                                nextToPlay.season),
                                        R.drawable.menu_play_button);
                            if (nextToPlay.series > 0)
                                m = new IconMenu(IconMenu.MenuType.schedule.index(),
                                        WinTools.getContext().getString(R.string.icon_menu_title_episode,
                                                nextToPlay.series),
                                        R.drawable.menu_play_button);
                        }
                    }
                } else if(isContinuation) {
                        IconMenu continueView = channel(R.string.icon_menu_title_channel_continue);
                        if (continueView == null)
                            continueView = library(R.string.icon_menu_title_library_continue);
                        m = continueView;
                } else {
                    IconMenu channel = channel(R.string.icon_menu_title_channel);
                    if (channel == null)
                        channel = library(R.string.icon_menu_title_library);
                    m = channel;
                }

            } else {
                // Unpurchased items get a pay entry; a zero minPrice selects the buy label without
                // an amount.
                if(minPrice == 0)
                    m = new IconMenu(IconMenu.MenuType.pay.index(), WinTools.getContext().getString(R.string.icon_menu_title_buy_unk), R.drawable.menu_play_button);
                else
                    m = new IconMenu(IconMenu.MenuType.pay.index(), WinTools.getContext().getString(R.string.icon_menu_title_buy, Constants.amount(minPrice)), R.drawable.menu_play_button);
            }
            return m;
        }

        /**
         * The channel label needs a schedule entry in streamUsing with a non-zero channel id known
         * to ChannelList; otherwise this returns null so the caller can try the library.
         */
        public IconMenu channel(int id) {
            IconMenu ret = null;
            if(streamUsing == null) return null;
            if(streamUsing.contentSchedule == null) return null;
            if(streamUsing.contentSchedule.channel_id == 0) return null;
            ChannelList list = ChannelList.get(streamUsing.contentSchedule.channel_id);
            if(list == null) return null;
            ret = new IconMenu(
                    IconMenu.MenuType.schedule.index()
                    , WinTools.getContext().getString(id, list.name)
                    , R.drawable.menu_play_button);
            return ret;
        }

        /**
         * The library label needs a non-zero library id that Library.getLibrary resolves.
         */
        public IconMenu library(int id) {
            IconMenu ret = null;
            if(streamUsing == null) return null;
            if(streamUsing.libraryId == 0) return null;
            Library library = Library.getLibrary(streamUsing.libraryId);
            if(library == null) return null;
            ret = new IconMenu(
                    IconMenu.MenuType.library.index()
                    , WinTools.getContext().getString(id, library.title)
                    , R.drawable.menu_play_button);
            return ret;
        }
        /**
         * Fetches users/self/content_metadata/<id>, adding library_id only when non-zero. Parse
         * failures come back as code -1, and loader must be non-null for network errors.
         */
        public static DataSource.dataClient load(final String id, long library_id, Loader loader) {

            HashMap<String, String> params = new HashMap<>();
            if( library_id != 0) params.put("library_id", String.valueOf(library_id));

            return  DataSource.call(
                    new String[]{"users", "self", "content_metadata", id},
                    new ResponseObject.LoaderAll() {
                        @Override
                        public void onLoad(String out) {
                            try {
                                Gson gson = new Gson();
                                Metadata metadata = (Metadata) gson.fromJson(out, Metadata.class);
                                if(loader != null)
                                    loader.onLoad(metadata);
                            } catch (IllegalStateException | JsonSyntaxException e) {
                                if(loader != null)
                                    loader.onError(-1, new Message(new Message.Error(e.getMessage())));

                            }
                        }

                        @Override
                        public void onError(int err, Message errorMsg) {
                            loader.onError(err, errorMsg);
                        }
                    }
                    ,params

            );
        }

    }

    /**
     * Genre with a string id from the server and a display name used in the property line.
     */
    public static class ContentGenre extends DataObject {

        @SerializedName("id")               public String id;
        @SerializedName("name")             public String name;

        private static final HashMap<String, Integer> idMap = new HashMap<>();

        /**
         * Maps each distinct string id to a small number in order of first request, shared by all
         * genres in the process: the first id asked gets 0, the next new id gets 1, and repeated
         * ids keep their number. The numbers depend on call order, so they can differ between
         * runs.
         */
        @Override
        public long getId() {
            if(idMap.get(id) == null)
                idMap.put(id, idMap.size());
            Integer idInt = idMap.get(id);
            return idInt == null ? 0 : idInt;
        }
    }

    public static class ContentCountrie extends DataObject {
        @SerializedName("id")               public String id;
        @SerializedName("name")             public String name;
        private static final HashMap<String, Integer> idMap = new HashMap<>();

        /**
         * Same numbering as ContentGenre but with its own map, so a country and a genre can share
         * a number.
         */
        @Override
        public long getId() {
            if(idMap.get(id) == null)
                idMap.put(id, idMap.size());
            Integer idInt = idMap.get(id);
            return idInt == null ? 0 : idInt;
        }
    }

    /**
     * Background URLs per device class; only tv is read in this class.
     */
    public static class Background extends  DataObject {
        @SerializedName("phone")                        public String phone;
        @SerializedName("tablet")                       public String tablet;
        @SerializedName("web")                          public String web;
        @SerializedName("tv")                           public String tv;
    }
    /**
     * A rating source with its value; getRatings renumbers id and hides values of 0 or below.
     */
    public static class Rating extends  DataObject {
        @SerializedName("id")                           public int id;
        @SerializedName("type")                         public String type;
        @SerializedName("name")                         public String name;
        @SerializedName("rating")                       public double rating;
        @SerializedName("color")                        public String color;

        @Override
        public long getId() { return id;}
    }

}
