package ag.common.data;

import ag.a24h.api.models.system.Name;

/**
 * A setting whose value is picked from a list of names (e.g. the stream type).
 */
public interface ValueSelect {

    Name[] getList();

    boolean isSelect();
}
