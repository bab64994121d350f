/*
 * One page of a list answer, which Gson fills. next and previous are link strings or null, and
 * results holds this page's items of type T.
 */
package ag.a24h.api.results;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A paged list answer: {"count":n,"next":url|null,"previous":url|null,"results":[T]}.
 */
public class MainResults<T> extends DataObject {
    @SerializedName("count")
    public int count;
    @SerializedName("next")
    public String next;
    @SerializedName("previous")
    public String previous;
    @SerializedName("results")
    public T[] results;
}
