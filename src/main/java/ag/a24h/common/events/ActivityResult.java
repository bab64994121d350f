package ag.a24h.common.events;

/**
 * Result codes the app's activities return to each other. index() is the code passed to
 * setResult; getValue maps any code back and never returns null: the platform codes RESULT_OK
 * (-1) and RESULT_CANCELED (0) and unknown codes map to none, so switches over the result run
 * for every code.
 */
public enum ActivityResult {
    none(0),
    no_action(1),
    restart_app(2),
    exit_app(3),
    exit_to_play(4),
    hide_dialog(5),
    start_payment(6),
    payment_success(7),
    payment_restart(8),
    error_web_form(9),
    change_name(10),
    login_next(11),
    restore_focus(12),
    start_app(13),
    start_app_device(14),
    update_language(15),
    update_view(16),
    ad_return(17),
    ad_return_empty(18),
    ad_return_skip(19);

    private final int index;

    ActivityResult(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }

    public static ActivityResult getValue(int index) {
        for (ActivityResult result : values())
            if (result.index == index)
                return result;
        return none;
    }
}
