/*
 * Posts and refreshes download-progress notifications, one per integer id, through the system
 * NotificationManager. showNotification must run first for an id: it builds the notification,
 * posts it and records it in the notifications map. updateProgress acts only on ids found in that
 * map, and cancelNotification removes both the posted notification and the map entry. From API
 * level O up, the notification comes from NotificationCompat.Builder, and the single builder field
 * is shared by all ids, so updates there rebuild from whichever builder showNotification made
 * last. Below O, a custom RemoteViews layout is changed in place.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.lorrito.qszp.MainActivity;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public class DownloadNotifier {

    public Context context;
    public NotificationManager notificationManager;
    /**
     * Assigned only on API level O and above, by each new showNotification. On those versions
     * updateProgress sets progress on it and builds a fresh Notification.
     */
    public NotificationCompat.Builder builder;
    /**
     * Maps each id to its posted Notification; having a key is what marks an id as shown.
     */
    public Map<Integer, Notification> notifications = null;

    public DownloadNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = new HashMap<Integer, Notification>();
    }

    /**
     * Removing the map entry as well lets a later showNotification with the same id build and post
     * a new notification instead of being skipped.
     */
    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
        notifications.remove(notifyId);
    }

    public void showNotification(int notifyId) {
        // A repeat call for an id already shown returns without doing anything, even if the
        // notification was dismissed from the shade, since only cancelNotification clears the
        // entry.
        if (!notifications.containsKey(notifyId)) {
            Notification notification = null;
            // 大于android8版本使用新的api创建通知
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "message");
                builder.setSmallIcon(2131623989);
                builder.setContentTitle("文件下载");
                builder.setContentText("正在下载新版本...");
                builder.setTicker("新消息");
                // Max 100 and determinate, so progress values are treated as percentages; it
                // starts at 0.
                builder.setProgress(100, 0, false);
                notification = builder.build();
            } else {
                //创建通知
                notification = new Notification();
                notification.tickerText = "正在下载新版本";
                notification.when = System.currentTimeMillis();
                notification.icon = 2131623989;
                // 到FLAG_AUTO_CANCEL，当通知被用户在通知栏点击后，自动被删除
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                //通知在通知栏显示的自定义布局
                Intent intent = new Intent(context, MainActivity.class);
                // Request code 0 and flags 0; tapping the notification body opens MainActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                notification.contentIntent = pendingIntent;
                RemoteViews customView = new RemoteViews(context.getPackageName(), 2131558832);
                Intent intent2 = new Intent(context,MainActivity.class);
                PendingIntent pausePendingIntent = PendingIntent.getActivity(context,0,intent2,0);
                // Both click targets get PendingIntents built from a plain MainActivity intent
                // with request code 0, so they launch MainActivity just as the body tap does.
                customView.setOnClickPendingIntent(2131362933, pausePendingIntent);
                intent2 = new Intent(context,MainActivity.class);
                PendingIntent cancelPendingIntent = PendingIntent.getActivity(context,0,intent2,0);
                customView.setOnClickPendingIntent(2131361971, cancelPendingIntent);

                notification.contentView = customView;
            }

            // Posting happens before storing; the stored object is the one updateProgress later
            // edits below API level O.
            notificationManager.notify(notifyId, notification);
            notifications.put(notifyId, notification);
        }

    }



    /**
     * Example: progress 42 sets the bar to 42 of 100 and, below API level O, the text to "42%". An
     * id never shown, or already cancelled, is ignored.
     */
    public void updateProgress(int notifyId, int progress) {
        Notification notification = notifications.get(notifyId);

        if (notification != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below O, the stored notification's own contentView is changed and the same
                // object is posted again.
                notification.contentView.setProgressBar(2131362923, 100, progress, false);
                notification.contentView.setTextViewText(2131362076, progress + "%");
                notificationManager.notify(notifyId, notification);
            } else {
                builder.setProgress(100, progress, false);
                // Posting under the same id replaces the visible notification rather than adding a
                // second one.
                notificationManager.notify(notifyId, builder.build());
            }
        }
    }

}
