package ag.a24h._leanback.activities.fragments;

/**
 * The sub-button and detail lists of the content card (seasons, roles, episodes, people): the
 * same one-column list as ButtonsScrollList, under the name the card's layout uses.
 */
public class ButtonsList extends ButtonsScrollList {
}
