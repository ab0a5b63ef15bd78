/*
 * A PopupWindow whose setup lives in a PopupController, built through a nested Builder that
 * collects options in a PopupController.Builder and applies them to a new popup. Width and height
 * are reported from the controller's content view's measured size, not from the window's own
 * fields. Dismissing resets the background alpha to 1. After the options are applied, build hands
 * the content view and layout id to the item-click listener so callers can bind child views before
 * the popup is returned.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.auth.ui.MiscUtils;

/**
 * 自定义弹窗
 */
public class CustomPopup extends PopupWindow {
    /**
     * Created with a reference to this popup; the builder's params.apply fills it, and its
     * contentView backs the size methods.
     */
    public final PopupController controller;

    public CustomPopup(Context context) {
        controller = new PopupController(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Background alpha goes back to 1 on every dismiss.
        controller.setBackgroundAlpha(1f);
    }

    @Override
    public int getHeight() {
        // Returns 0 until the content view has been measured.
        return controller.contentView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }

    public static class Builder{
        public final PopupController.Builder params;
        public OnPopupItemClickListener listener;
        public Builder(Context context){
            params = new PopupController.Builder(context);
        }
        public CustomPopup build(){
            // 1. Create the CustomPopup object
            CustomPopup popup = new CustomPopup(params.context);
            // 2. Give the popup object to the popup controller to inject corresponding properties
            params.apply(popup.controller);
            // 3. Hand the content view and layout id to the listener
            if (listener!=null & params.layoutId!=0){
                // Runs only when a listener is set and a non-zero layout id was given.
                listener.onPopupItemClick(popup.controller.contentView,params.layoutId);
            }
            MiscUtils.measureZero(popup.controller.contentView);
            return popup;
        }
        public Builder setOutsideTouchable(boolean outsideTouchable){
            params.outsideTouchable = outsideTouchable;
            return this;
        }
        public Builder setAnimationStyle(int layoutId){
            // Clears any prepared content view and stores the argument as layoutId.
            params.contentView = null;
            params.layoutId = layoutId;
            return this;
        }
        public Builder setOnItemClickListener(OnPopupItemClickListener listener){
            this.listener = listener;
            return this;
        }
        public Builder setOffset(int x,int y){
            // x and y are stored as params width and height.
            params.width = x;
            params.height = y;
            return this;
        }
    }
    public interface OnPopupItemClickListener{
        void onPopupItemClick(View convertView,int layoutId);
    }
}
