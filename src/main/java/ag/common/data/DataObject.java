package ag.common.data;

import ag.common.models.JObject;

import java.io.Serializable;

/**
 * Base of every API model. It carries no JSON field of its own, so each model maps its own "id";
 * getId() gives 0 unless the model overrides it. Models travel on the action bus and in Intents,
 * so they are Serializable.
 */
public class DataObject extends JObject implements Serializable {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(DataObject[] array);
    }

    public DataObject() {
    }

    @Override
    public long getId() {
        return 0;
    }

    /**
     * Two models are the same when they are of one class and have one id, also after a model has
     * been copied through an Intent.
     */
    public boolean equals(DataObject object) {
        if (object == null) return false;
        if (object == this) return true;
        return object.getClass() == getClass() && object.getId() == getId();
    }
}
