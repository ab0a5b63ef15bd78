// Stand-in for ARouter (com.alibaba:arouter-api 1.5.2): only what this app calls.
// arouter-api is served, but it finds its routes only through its Gradle plugin (which registers the
// classes arouter-compiler generated) or by scanning the app's dex files at init. Neither exists under
// Maven + Robolectric (no Gradle, no dex), so every navigation would fail. This stand-in instead reads the
// activities the app's manifest declares and registers the path of each one's @Route annotation.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static volatile ARouter instance;

    private final Application application;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter(Application application) {
        this.application = application;
        loadRoutes();
    }

    /** A new Application (each Robolectric test makes one) gets its routes anew; the same one is inited once. */
    public static synchronized void init(Application application) {
        if (instance == null || instance.application != application) {
            instance = new ARouter(application);
        }
    }

    public static ARouter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    /** Reads the path of the @Route on each activity declared in the manifest. */
    private void loadRoutes() {
        PackageInfo info;
        try {
            info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot read the manifest's activities", e);
            return;
        }
        if (info.activities == null) {
            return;
        }
        ClassLoader loader = application.getClassLoader();
        for (ActivityInfo activity : info.activities) {
            Class<?> type;
            try {
                type = Class.forName(activity.name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "Manifest activity not loadable: " + activity.name);
                continue;
            }
            Route route = type.getAnnotation(Route.class);
            if (route != null) {
                routes.put(route.path(), type);
            }
        }
        Log.i(TAG, "Loaded " + routes.size() + " routes from the manifest");
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Fills a target's @Autowired fields. No class of this app declares @Autowired fields (screens read
     * their intent extras themselves), so there is nothing to fill here.
     */
    public void inject(Object target) {
    }

    /**
     * Starts the activity registered for the postcard's path, with its extras. {@code activity} may be null
     * (then the application starts it in a new task); a requestCode >= 0 with an activity uses
     * startActivityForResult. Returns null, also for an unknown path, which is logged.
     */
    public Object navigation(final Activity activity, Postcard postcard, final int requestCode) {
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        final Context context = activity != null ? activity : application;
        final Intent intent = new Intent(context, destination);
        intent.putExtras(postcard.getExtras());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && activity != null) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
        return null;
    }
}
