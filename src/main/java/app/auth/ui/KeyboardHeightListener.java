/*
 * Receives keyboard shown and hidden events, each with a height and the screen orientation.
 */
package app.auth.ui;

public interface KeyboardHeightListener {
    void onKeyboardHidden(int keyboardHeight, int orientation);
    void onKeyboardShown(int keyboardHeight, int orientation);
}
