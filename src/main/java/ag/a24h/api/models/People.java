package ag.a24h.api.models;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * A person in a content's credits: {"role":"actor","person":{"id":1,"name":"..."}}. id is a
 * list number given by the content card.
 */
public class People extends DataObject {
    public static class Person extends DataObject {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;

        @Override
        public long getId() {
            return id;
        }
    }

    @SerializedName("role")
    public String role;
    @SerializedName("person")
    public Person person;

    public transient long id;

    @Override
    public long getId() {
        return id;
    }
}
