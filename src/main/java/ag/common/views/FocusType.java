package ag.common.views;

/**
 * Why an ApiViewAdapter item is reported: it was clicked, took focus, or was made the selected
 * item of its list.
 */
public enum FocusType {
    click,
    focus,
    select
}
