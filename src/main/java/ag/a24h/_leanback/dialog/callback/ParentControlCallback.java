package ag.a24h._leanback.dialog.callback;

/**
 * Result of a parental check or PIN change.
 */
public interface ParentControlCallback {
    void success();

    void cancel();
}
