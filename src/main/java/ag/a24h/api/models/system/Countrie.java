/*
 * Holds a production country parsed from JSON; getId returns the parsed id field as it came.
 */
package ag.a24h.api.models.system;

import com.google.gson.annotations.SerializedName;

/**
 * Production country of a programme: {"id":1,"name":"..."}.
 */
public class Countrie extends ag.common.data.DataObject {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;

    @Override
    public long getId() {
        return id;
    }
}
