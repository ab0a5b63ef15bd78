/*
 * Requests Android runtime permissions through a helper activity and reports the outcome to
 * callbacks. of() or the constructor expands the requested names to permissions and keeps only
 * those declared in the manifest, then stores the newest object in a static slot. request() splits
 * them into granted and pending, and either reports at once or starts PermissionActivity. That
 * activity fetches the object back through getInstance(), may hand off to a rationale listener,
 * otherwise asks the system, and on the result calls handleResult to sort the pending list and
 * notify. The flow relies on that one shared static instance, so a new request replaces an
 * unfinished one.
 */
package com.velterio.commonlibrary.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.base.BaseApplication;

public final class PermissionUtils {
    /**
     * Insertion-ordered and duplicate-free, so a permission reached through two groups is asked
     * only once.
     */
    public Set<String> requestedPermissions = new LinkedHashSet<>();
    /**
     * Read once, when the class is loaded, from the app's own package info. It is empty if the
     * package lookup fails.
     */
    public static final List<String> manifestPermissions = getManifestPermissions();
    public RationaleListener rationaleListener;
    public SimpleCallback simpleCallback;
    public MultiCallback multiCallback;
    public ActivityCreateListener activityCreateListener;
    /**
     * Created only in startPermissionActivity, so the denied lists are null on any run that never
     * starts the activity.
     */
    public List<String> deniedPermissions;
    public List<String> permanentlyDeniedPermissions;
    public List<String> grantedPermissions;
    /**
     * Rebuilt by every request(): granted holds permissions already allowed, pending those still
     * to ask.
     */
    public List<String> pendingPermissions;

    /**
     * PermissionActivity reaches the current request only through this field.
     */
    public static PermissionUtils instance;

    /**
     * Each name is expanded by PermissionConstants.getPermissions, and each result is kept only if
     * the manifest declares it. Example: a group with two members of which the manifest lists one
     * adds just that one.
     */
    public PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            for (String aPermission : PermissionConstants.getPermissions(permission)) {
                if (manifestPermissions.contains(aPermission)) {
                    requestedPermissions.add(aPermission);
                }
            }
        }
        // Overwrites the object of any earlier request.
        instance = this;
    }

    public static PermissionUtils getInstance() {
        return instance;
    }

    public static boolean isGranted(final String... permissions) {
        // getDeniedPermissions returns null rather than an empty list when nothing is denied, and
        // also below Android 6.0. Null therefore means all granted.
        return getDeniedPermissions(BaseApplication.Companion.getInstance(), permissions) == null;
    }

    /**
     * Flattens every array into one list and checks them together. The result is true only when
     * none is denied.
     */
    public static boolean isGrantedArray(final String[]... permissions) {
        boolean result = true;
        List<String> list = new ArrayList<>();
        for (String[] per : permissions) {
            list.addAll(Arrays.asList(per));
        }
        String[] strings = new String[list.size() - 1];
        result = getDeniedPermissions(BaseApplication.Companion.getInstance(), list.toArray(strings)) == null;
        return result;
    }

    /**
     * Return whether the permission is granted.
     *
     * @param permission The name of permission.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isGranted(final String permission) {
        // Before Android 6.0 permissions come with installation, so this returns true without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(BaseApplication.Companion.getInstance(), permission);
    }

    /**
     * Whether the API level of the device is after {@code Android 6.0}.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Get the denied permissions of context.
     *
     * @param permissions The permissions.
     * @return the denied permissions of context
     */
    public static ArrayList<String> getDeniedPermissions(final Context context,
                                                         final String[] permissions) {
        // Returns null, not an empty list, here and when nothing is denied. Callers test for null.
        if (!isMarshmallowOrLater()) return null;
        ArrayList<String> deniedPermissions = null;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                // Created lazily, so a check where everything is granted allocates nothing.
                if (deniedPermissions == null) deniedPermissions = new ArrayList<>();
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public static List<String> getManifestPermissions() {
        return getPackagePermissions(BaseApplication.Companion.getInstance().getPackageName());
    }

    public static List<String> getPackagePermissions(String packageName) {
        PackageManager pm = BaseApplication.Companion.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // Arrays.asList gives a fixed-size list backed by the array.
            return Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A lookup failure yields an empty list, which leaves the constructor keeping no
        // permissions.
        return Collections.emptyList();
    }

    /**
     * Create a request of permissions.
     *
     * @param permissions the name of permissions
     * @return the single {@link PermissionUtils} instance
     */
    public static PermissionUtils of(final String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * Set the callback of permissions request.
     *
     * @param callback the simple callback of permissions request
     * @return the single {@link PermissionUtils} instance
     */
    public PermissionUtils setSimpleCallback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    /**
     * Start the request.
     */
    public void request() {
        // Both lists are replaced here, so results from an earlier run are discarded.
        grantedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0 以下
            grantedPermissions.addAll(requestedPermissions);
            // Nothing is pending on this path, so notifyAndReset takes the granted branch.
            notifyAndReset();
        } else {
            for (String permission : requestedPermissions) {
                if (isGranted(permission)) {
                    grantedPermissions.add(permission);
                } else {
                    pendingPermissions.add(permission);
                }
            }
            // Nothing left to ask, so the result is reported without opening the activity.
            if (pendingPermissions.isEmpty()) {
                notifyAndReset();
            } else {
                startPermissionActivity();
            }
        }
    }

    /**
     * Sorts each pending permission after the system dialog, or before a rationale is shown. A
     * refused permission for which the system no longer offers a rationale is also added to the
     * permanent list. This needs the denied lists created by startPermissionActivity.
     */
    public final void classifyPermissions(Activity activity) {
        for (String permission : pendingPermissions) {
            if (isGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    permanentlyDeniedPermissions.add(permission);
                }
            }
        }
    }

    public final void notifyAndReset() {
        if (simpleCallback != null) {
            // Reports granted when nothing was pending or when every requested permission ended up
            // granted. Otherwise it reports denied only if something was refused. Example: three
            // requested, two already granted, one allowed in the dialog gives 3 == 3, so
            // onGranted.
            if (pendingPermissions.size() == 0 || requestedPermissions.size()==grantedPermissions.size()) {
                simpleCallback.onGranted();
            } else if (!deniedPermissions.isEmpty()) {
                simpleCallback.onDenied();
            }
            // Cleared after one use so a later run cannot call it again.
            simpleCallback = null;
        }
        if (multiCallback != null) {
            if (pendingPermissions.size() == 0 || requestedPermissions.size()==grantedPermissions.size()) {
                multiCallback.onGranted(grantedPermissions);
            } else if (!deniedPermissions.isEmpty()) {
                // Arguments are the permanently denied list first, then every denied permission.
                multiCallback.onDenied(permanentlyDeniedPermissions, deniedPermissions);
            }
            multiCallback = null;
        }
        // Both listeners are dropped at the end of each run, so they must be set again for every
        // request.
        rationaleListener = null;
        activityCreateListener = null;
    }


    public final void startPermissionActivity() {
        // Fresh lists for this round, filled by classifyPermissions.
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        // Started from the application context, which is why PermissionActivity.start adds
        // FLAG_ACTIVITY_NEW_TASK.
        PermissionActivity.start(BaseApplication.Companion.getInstance());
    }

    /**
     * Returns true when a rationale was handed to the listener; the caller then finishes without
     * asking the system. The first pending permission that needs a rationale triggers it. The
     * listener is cleared either way, so the next pass asks the system directly.
     */
    public final boolean handleRationale(Activity activity) {
        if (rationaleListener != null) {
            for (String permission : pendingPermissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    classifyPermissions(activity);
                    rationaleListener.onRationale(new RationaleListener.RationaleRequest() {
                        @Override
                        public void again(boolean again) {
                            // again(true) restarts from request(), which reopens the activity for
                            // whatever is still pending. false reports the current classification.
                            if (again) {
                                request();
                            } else {
                                notifyAndReset();
                            }
                        }
                    });
                    rationaleListener = null;
                    return true;
                }
            }
            rationaleListener = null;
        }
        return false;
    }

    /**
     * Result path: sort the pending permissions into granted and denied, then report and clear the
     * callbacks.
     */
    public final void handleResult(Activity activity) {
        classifyPermissions(activity);
        notifyAndReset();
    }

    /**
     * Helper activity whose only job is to call requestPermissions. It is started from the
     * application context and finishes on a touch or once the result arrives.
     */
    public static class PermissionActivity extends Activity {

        public static void start(Context context) {
            Intent starter = new Intent(context, PermissionActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Any touch that reaches it closes the activity and is consumed.
            finish();
            return true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // With these flags the window takes no touches; they go to the windows behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Without a request object there is nothing to ask, so the activity logs and closes.
            if (getInstance() == null) {
                super.onCreate(savedInstanceState);
                Log.e("PermissionUtils", "request permissions failed");
                finish();
                return;
            }
            if (getInstance().activityCreateListener != null) {
                // Runs before super.onCreate, so the listener sees the activity before its normal
                // creation.
                getInstance().activityCreateListener.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            // Once a rationale is shown this activity ends; the rationale's again() decides what
            // follows.
            if (getInstance().handleRationale(this)) {
                finish();
                return;
            }

            if (getInstance().pendingPermissions != null) {
                int size = getInstance().pendingPermissions.size();
                if (size <= 0) {
                    finish();
                } else {
                    // Request code 1 is not checked in onRequestPermissionsResult.
                    requestPermissions(getInstance().pendingPermissions.toArray(new String[size]), 1);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String[] permissions,
                                               int[] grantResults) {
            // Ignores the arrays passed in. classifyPermissions rechecks each pending permission
            // itself.
            getInstance().handleResult(this);
            finish();
        }
    }

    @FunctionalInterface
    public interface RationaleListener {
        /**
         * Receives a handle: again(true) asks once more, again(false) reports the current result.
         */
        void onRationale(RationaleRequest shouldRequest);

        interface RationaleRequest {
            void again(boolean again);
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface MultiCallback {
        void onGranted(List<String> granted);

        /**
         * The first list holds permissions the system will no longer prompt for; the second holds
         * every refused one, including those.
         */
        void onDenied(List<String> diniedForever, List<String> denied);
    }

    @FunctionalInterface
    public interface ActivityCreateListener {
        /**
         * Called from PermissionActivity.onCreate, before super.onCreate.
         */
        void onActivityCreate(Activity activity);
    }

}
