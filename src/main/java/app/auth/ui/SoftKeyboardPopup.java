/*
 * Measures the soft keyboard using an invisible popup window. The popup is zero width and full
 * height, and its window resizes for the keyboard. Each layout of its content compares the visible
 * frame's bottom with the display height to get the keyboard height, which is reported to the
 * KeyboardHeightListener. Call setKeyboardListener, then showPopup once the activity's content
 * view is attached; dismissPopup drops the listener before closing.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.base.LayoutRes;

public class SoftKeyboardPopup extends PopupWindow {

    public KeyboardHeightListener listener;
    public View contentView;
    public Activity activity;
    /**
     * Last nonzero height seen in each orientation; this code only writes these values.
     */
    public int portraitKeyboardHeight;
    public int landscapeKeyboardHeight;
    public View anchorView;

    /**
     * Set when the visible frame extends below the display; it is added to every later "shown"
     * height.
     */
    public int extraBottomOffset = 0;

    public SoftKeyboardPopup(Activity act) {
        super(act);
        this.activity = act;
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(LayoutRes.softKeyboardLayout, null, false);
        setContentView(contentView);

        // Resize mode makes the popup's window shrink when the keyboard opens, which is what the
        // measurement depends on.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = act.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, while full height lets its visible
        // frame track the keyboard.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (contentView != null) {
                            // Runs on every layout of the popup's content, including the resize
                            // when the keyboard opens or closes.
                            updateKeyboardHeight();
                        }
                    }
                });
    }

    public void dismissPopup() {
        // The listener is cleared first, so layouts triggered while the popup closes report
        // nothing.
        listener = null;
        dismiss();
    }

    public final int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public final void updateKeyboardHeight() {
        final Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int currentOrientation = getOrientation();
        // Example: display height 2000 and visible bottom 1200 give 800.
        int keyboardHeight = screenSize.y - rect.bottom;

        // 这里可能需要手动调整高度，以真实的高度显示出来
        if (keyboardHeight < 0) {
            // Example: visible bottom 2100 on a 2000 display gives -100, so the offset becomes
            // 100. That same pass then reports "hidden", because the height isn't positive.
            extraBottomOffset = -keyboardHeight;
        }
        if (keyboardHeight == 0) {
            notifyKeyboardChange(0, currentOrientation);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            // The landscape branch below does the same but stores into landscapeKeyboardHeight.
            notifyKeyboardChange(keyboardHeight, currentOrientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardChange(keyboardHeight, currentOrientation);
        }
    }

    public final void notifyKeyboardChange(int keyboardHeight, int currentOrientation) {
        if (listener != null) {
            if (keyboardHeight > 0) {
                // Positive heights are reported with the stored offset added; zero and negative
                // heights report hidden with 0.
                listener.onKeyboardShown(keyboardHeight + extraBottomOffset, currentOrientation);
            } else {
                listener.onKeyboardHidden(0, currentOrientation);
            }
        }
    }

    public void setKeyboardListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        // showAtLocation needs the anchor attached to a window, so showing is skipped until the
        // token exists and also when the popup is already visible.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // A fully transparent background keeps the popup invisible.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
