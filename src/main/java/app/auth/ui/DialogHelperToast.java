package app.auth.ui;

/**
 * The toast used by dialogs; the same one ToastHelper shows.
 */
public class DialogHelperToast {

    /** Null or empty messages are dropped. */
    public static void showMessage(String message) {
        ToastHelper.showMessage(message);
    }
}
