/*
 * Detects the soft keyboard by watching how tall the activity window's visible frame is. The
 * constructor registers the observer on the decor view's layout events, and each layout pass
 * compares the visible height with the previous one. The first nonzero height becomes the
 * baseline. Any later change reports "shown" with height equal to baseline minus current, or
 * "hidden" when the baseline height returns. With a null activity nothing is attached, so no
 * events ever fire.
 */
package app.auth.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public View decorView;
    /**
     * lastHeight detects changes between layouts; initialHeight is the keyboard-free baseline.
     * Zero means no measurement has been taken yet.
     */
    public int lastHeight=0;
    public int initialHeight=0;
    public KeyboardChangeCallback listener;
    public KeyboardHeightObserver(Activity activity) {
        if(activity==null){
            return;
        }
        decorView = findDecorView(activity);
        if(decorView!=null){
            attachListener();
        }
    }

    public final void attachListener(){
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    public final View findDecorView(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public void setListener(KeyboardChangeCallback listener) {
        this.listener = listener;

    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int currentHeight = r.height();

        // A zero-height frame is ignored, so it can't become the baseline.
        if (currentHeight == 0) {
            return;
        }

        boolean hasChange = false;
        // The first measurement only records the baseline and reports nothing.
        if (lastHeight == 0) {
            lastHeight = currentHeight;
            initialHeight=currentHeight;
        } else {
            if (lastHeight != currentHeight) {
                lastHeight = currentHeight;
                hasChange = true;
            }
        }
        // 获得需要移动的距离

        if (hasChange) {
            int keyboardHeight=0;
            boolean isKeyboardShowing=true;
            // Example: baseline 2000 and current 1200 give "shown" with height 800; a return to
            // 2000 gives "hidden" with height 0. Any height other than the baseline counts as
            // showing.
            if(initialHeight==currentHeight){
                isKeyboardShowing=false;
            }else {
                keyboardHeight = initialHeight - currentHeight;
            }
           // Events are dropped, apart from a log line, while no callback is set.
           if(listener!=null){
               listener.onKeyboardChanged(isKeyboardShowing,keyboardHeight);
           }else {
               Log.i("KeyboardChangeListener","onGlobalLayout: ==调用了没2");
           }
        }
    }

    public interface KeyboardChangeCallback{
        void onKeyboardChanged(boolean isShow,int keyboardHeight);
    }
}
