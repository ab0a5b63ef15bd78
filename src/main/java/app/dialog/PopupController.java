/*
 * Wraps a PopupWindow and applies settings collected by its nested Builder: content from a view or
 * an inflated layout, size, outside-touch and focus behaviour, optional window dimming and an
 * animation style. Builder.apply fixes the order: content first, then size and focus, then the
 * optional dim and animation. Dimming changes the alpha of the whole host window, so the context
 * must be an Activity when dimming is requested.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {
  public Context context;
  public View contentView;
  public View customView;
  public int layoutResId;
  public PopupWindow popupWindow;
  public Window window;

  public PopupController(Context context, PopupWindow popupWindow) {
    this.context = context;
    this.popupWindow = popupWindow;
  }

  public static void applySize(PopupController controller, int width, int height) {
    controller.setSizeInternal(width, height);
  }

  public static void applyFocusable(PopupController controller, boolean focusable) {
    controller.setFocusableOutside(focusable);
  }

  public static void applyAnimationStyle(PopupController controller, int animationStyle) {
    controller.setAnimationStyle(animationStyle);
  }

  /**
   * A layout id takes priority over customView. With neither set, contentView keeps its earlier
   * value, and that value is what the popup receives.
   */
  public final void initContentView() {
    if (this.layoutResId != 0) {
      this.contentView = LayoutInflater.from(this.context).inflate(this.layoutResId, null);
    } else {
      View view = this.customView;
      if (view != null) {
        this.contentView = view;
      }
    }
    this.popupWindow.setContentView(this.contentView);
  }

  public final void setAnimationStyle(int animationStyle) {
    this.popupWindow.setAnimationStyle(animationStyle);
  }

  public void setBackgroundAlpha(float alpha) {
    // Casting to Activity throws ClassCastException for any other Context; the alpha applies to
    // the whole Activity window, not just the popup.
    Window window = ((Activity) this.context).getWindow();
    this.window = window;
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.alpha = alpha;
    this.window.setAttributes(attributes);
  }

  public final void setFocusableOutside(boolean outsideTouchable) {
    // Gives the popup a fully transparent background, and uses the same flag for both outside
    // touches and focusability.
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    this.popupWindow.setOutsideTouchable(outsideTouchable);
    this.popupWindow.setFocusable(outsideTouchable);
  }

  public void setContentLayout(int layoutResId) {
    this.customView = null;
    this.layoutResId = layoutResId;
    initContentView();
  }

  public void setContentView(View view) {
    this.customView = view;
    this.layoutResId = 0;
    initContentView();
  }

  public final void setSizeInternal(int width, int height) {
    // If either dimension is zero, both become -2 (ViewGroup.LayoutParams.WRAP_CONTENT).
    if (width == 0 || height == 0) {
      this.popupWindow.setWidth(-2);
      this.popupWindow.setHeight(-2);
      return;
    }
    this.popupWindow.setWidth(width);
    this.popupWindow.setHeight(height);
  }

  /**
   * Settings holder: width and height default to 0, which means wrap content; outsideTouchable
   * defaults to true; dimming and animation stay off unless their flags are set.
   */
  public static class Builder {
    public Context context;
    public View contentView;
    public int layoutId;
    public int width;

    public int height;
    public boolean hasAnimation;
    public boolean dimBackground;
    public float dimAlpha;
    public boolean outsideTouchable = true;
    public int animationStyle;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * contentView takes precedence over layoutId; if neither is set, this throws
     * IllegalArgumentException before any other setting is applied.
     */
    public void apply(PopupController popupController) {
      View view = this.contentView;
      if (view != null) {
        popupController.setContentView(view);
      } else {
        int layoutId = this.layoutId;
        if (layoutId != 0) {
          popupController.setContentLayout(layoutId);
        } else {
          throw new IllegalArgumentException("PopupView's contentView is null");
        }
      }
      PopupController.applySize(popupController, this.width, this.height);
      PopupController.applyFocusable(popupController, this.outsideTouchable);
      if (this.dimBackground) {
        popupController.setBackgroundAlpha(this.dimAlpha);
      }
      if (this.hasAnimation) {
        PopupController.applyAnimationStyle(popupController, this.animationStyle);
      }
    }
  }
}
