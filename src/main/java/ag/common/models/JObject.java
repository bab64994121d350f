package ag.common.models;

import java.io.Serializable;

/**
 * Base of every object that travels on the action bus ("obj" extra of the event Intent) and in
 * list adapters. Serializable so it can be put into an Intent; getId() is the key adapters and
 * grids look items up by. Subclasses that carry an id override it.
 */
public class JObject implements Serializable {

    public long getId() {
        return 0;
    }
}
