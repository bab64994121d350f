package ag.a24h._leanback.dialog.password;

/**
 * Result of a PIN dialog: onEnter gets the complete PIN and tells whether it is accepted; cancel
 * is called when the dialog is closed without one.
 */
public interface PasswordDialogListener {
    boolean onEnter(String value);

    void cancel();
}
