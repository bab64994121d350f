/*
 * Plain Gson-mapped data for a promotion card: its id handling comes from DataLongObject, and the
 * rest are public fields filled straight from the JSON keys named in the annotations, with no
 * logic of its own.
 */
package ag.a24h.api.models;

import ag.a24h.api.models.system.Destination;
import ag.a24h.api.models.system.ImageScale;
import ag.common.data.DataLongObject;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion card in a row: {"id":"uid","name","description","background":{ImageScale},
 * "graphic_title":{ImageScale},"library_id":0,"destination":{Destination}}. Selecting it goes
 * to its destination.
 */
public class Promotion extends DataLongObject {
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("background")
    public ImageScale background;
    @SerializedName("graphic_title")
    public ImageScale graphicTitle;
    @SerializedName("library_id")
    public long library_id;
    @SerializedName("destination")
    public Destination destination;
}
