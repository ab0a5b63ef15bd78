/*
 * Downloads an APK from the url extra of each queued intent, shows progress in a notification, and
 * opens the system installer once the file is saved and its signatures match this app's. onCreate
 * builds the notifier before any intent is handled. onHandleIntent then builds an OkHttp client
 * whose interceptor wraps each response body with a progress listener, creates a Retrofit API on
 * that client, and runs the fetch synchronously on the service's worker thread. The progress field
 * is shared: onHandleIntent resets it and the listener throttles notification updates against it.
 */
package com.lorrito.qszp.appupdate;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.download.DownloadNotifier;
import app.download.DownloadService2;
import app.download.ProgressListener;
import app.download.ProgressResponseBody;
import app.base.BaseApplication;
import app.base.UrlConstants;
import app.auth.ui.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadService extends IntentService {
    /**
     * Last percent shown in the notification; it is reset to 0 for each intent and read by the
     * progress listener.
     */
    public int progress = 0;
    public DownloadNotifier notification;
    public DownloadService2 apiService;
    public Call<ResponseBody> call;
    public DownloadService() {
        super("DownloadService");
    }

    public final void setCall(Call<ResponseBody> c){
        this.call = c;
    }

    @Override
    public void onCreate() {
        // onHandleIntent uses the notifier at once, so it must be created here, before any intent
        // arrives.
        notification = new DownloadNotifier(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String apkurl = intent.getStringExtra("url");
        System.out.println("apk url="+intent.getStringExtra("url"));
        progress = 0;
        // Notification id 100 is used by every show, update and cancel call below, so they all act
        // on the same entry.
        notification.showNotification(100);
        // Below API 26 the bar is set to 0 percent straight away; from 26 on, the first bar update
        // comes from the listener.
        if (Build.VERSION.SDK_INT < 26) {
            notification.updateProgress(100, 0);

        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Response ori = chain.proceed(chain.request());
                Response.Builder builder2 = ori.newBuilder();
                // Wrap the body so that read progress is reported to the notification
                builder2.body(new ProgressResponseBody(ori.body(), new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        // The float product avoids integer division: 2,500,000 of 10,000,000 bytes
                        // gives 0.25 * 100 = 25, where int division would give 0.
                        int percent = (int) (1f * currentBytes / contentLength * 100);

                        // Shows a value only when it is at least 5 points past the last one and
                        // below 95. With progress at 20, a read at 24 is skipped and 25 is shown.
                        // Values from 95 to 99 are never shown, and 100 fills the bar and then
                        // removes the notification.
                        if (percent - progress >= 5 && percent < 95) {
                            progress = percent;
                            notification.updateProgress(100, percent);
                        } else if (percent == 100) {
                            notification.updateProgress(100, percent);
                            notification.cancelNotification(100);
                        }

                    }
                }));

                return builder2.build();
            }
        });

        OkHttpClient client = builder.build();
        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.client(client);
        builder2.baseUrl(UrlConstants.host("http://192.168.0.122"));
        builder2.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder2.build();
        apiService = retrofit.create(DownloadService2.class);
        // The call is stored in the field before it runs, so the service holds a reference to the
        // request in flight.
        this.setCall(apiService.fetchFile(apkurl));
        try {
            // Runs synchronously, which is allowed because onHandleIntent runs off the main
            // thread. Progress fires only while the body stream is read during the save below.
            retrofit2.Response<ResponseBody> response = call.execute();
            // Retrofit leaves the body null for unsuccessful responses, so nothing is saved or
            // installed.
            if (response.body() == null) {
                return;
            }
            InputStream inputStream = response.body().byteStream();
            apkurl.substring(apkurl.lastIndexOf("/") + 1);
            Boolean  saveSuccess = MiscUtils.saveApkFile(inputStream, "app.apk", BaseApplication.getApp());
            if (saveSuccess){
                System.out.println("download success!");
                // This path must match where saveApkFile writes app.apk, or the signature check
                // and install read the wrong file.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "qszp/apk/app.apk");
                // An APK whose signatures differ from the installed app's is deleted and never
                // handed to the installer.
                if (!hasSameSignaturesAsThisApp(file)) {
                    file.delete();
                    return;
                }
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                // From API 24, file URIs cannot be passed to another app, so a FileProvider
                // content URI is used with a read grant. The authority must match the provider
                // declared in the manifest.
                if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                    Uri apkUri =
                            FileProvider.getUriForFile(BaseApplication.getApp().getApplicationContext(), "com.lorrito.qszp.fileprovider", file);//在AndroidManifest中的android:authorities值
                    localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // which both branches set.
                BaseApplication.getApp().getApplicationContext().startActivity(localIntent);


            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download or save removes the progress notification so it is not left
            // frozen.
            notification.cancelNotification(100);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Compares the signer sets of the archive and the installed package. Because sets are
     * compared, order does not matter: one shared signer gives true, but an extra or different
     * signer on either side gives false. An unreadable archive, no signers, or a missing installed
     * package also gives false.
     */
    private boolean hasSameSignaturesAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
