/*
 * Tracks open activities in a process-wide singleton stack of weak references and finishes them
 * singly, by exact class, or all at once. It also offers static helpers that strip listeners,
 * drawable callbacks and children from a view tree. Activities enter through push, and each finish
 * method walks the stack, dropping entries whose activity has already been collected. destroyView
 * releases one view and, for a ViewGroup, recurses depth-first through clearChildViews.
 */
package app.base2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    public static ActivityStack   instance;
    /**
     * Null until the first push. Weak references let a finished activity be garbage collected
     * while its entry remains, and the finish methods drop such cleared entries as they walk.
     */
    public Stack<WeakReference<Activity>> activities;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<WeakReference<Activity>>();
        }
        // add appends at the end, so every walk runs from the oldest pushed activity to the
        // newest.
        activities.add(new WeakReference<Activity>(activity));
    }

    public void finishActivity(Activity activity) {

        if (activity == null || activities == null) {
            return;
        }

        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity iteratored = iterator.next().get();
            if (iteratored == null) {
                iterator.remove();
                continue;
            }
            if (iteratored == activity) {
                iterator.remove();
            }
        }
        // Called even when the activity was never pushed, so untracked activities are finished
        // too.
        activity.finish();
    }

    public void finishActivitiesOf(Class<?> clazz) {
        if (activities == null) return;

        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity iteratored = iterator.next().get();
            if (iteratored == null) {
                iterator.remove();
                continue;
            }
            // Exact class match: an activity whose class merely extends clazz is left running.
            if (iteratored.getClass().equals(clazz)) {
                // Removing through the iterator keeps the walk free of
                // ConcurrentModificationException.
                iterator.remove();
                iteratored.finish();
            }
        }
    }

    public void finishAll() {
        if (activities == null) return;

        for (WeakReference<Activity> reference : activities) {
            Activity act = reference.get();
            if (act != null) {
                act.finish();
            }
        }
        // Cleared entries are skipped in the loop, and clear then empties the whole stack at once.
        activities.clear();
    }

    /**
     * Every error from the view or its subtree is swallowed here, including any that
     * releaseViewResources lets escape.
     */
    public static void destroyView(View view) {
        if (null == view) {
            return;
        }
        try {

            view.destroyDrawingCache();
            releaseViewResources(view);
            if (view instanceof ViewGroup) {

                clearChildViews((ViewGroup) view);
            }

        } catch (Throwable t) {

        }
    }

    /**
     * 清除子View
     */
    public static void clearChildViews(ViewGroup parent) {
        // The count is read once, because no child is removed until the loop ends. Each child is
        // released and recursed into before removeAllViews detaches them all, so the tree is
        // emptied from the bottom up.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            releaseViewResources(child);
            if (child instanceof ViewGroup) {

                clearChildViews((ViewGroup) child);
            }
        }
        try {
            parent.removeAllViews();

        } catch (Throwable t) {

        }
    }

    /**
     * 释放View资源
     */
    public static void releaseViewResources(View view) {
        try {
            view.setOnClickListener(null);
            view.setOnCreateContextMenuListener(null);
            view.setOnFocusChangeListener(null);
            view.setOnKeyListener(null);
            view.setOnLongClickListener(null);
            view.setOnClickListener(null);
        } catch (Throwable t) {

        }
        // These drawable steps sit outside the try, so a failure here reaches the caller.
        Drawable d = view.getBackground();
        if (null != d) {
            d.setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            d = imageView.getDrawable();
            if (null != d) {
                d.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.stopLoading();
            webView.clearFormData();
            webView.clearDisappearingChildren();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroyDrawingCache();
            // destroy runs last, after loading stops and both clients are detached. The WebView
            // cannot be used again after it.
            webView.destroy();
        }
        if (view instanceof ListView) {
            ListView listview = (ListView) view;
            try {
                listview.removeAllViewsInLayout();

            } catch (Throwable t) {

            }

            listview.destroyDrawingCache();
        }
    }

}
