// Stand-in for JPush (cn.jpush.android, not served): only what this app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service JPush runs in; the app extends it. No binding is offered. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
