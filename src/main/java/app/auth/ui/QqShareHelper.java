/*
 * Shares a title, summary, target link and image to QQ or Qzone through the Tencent SDK. A
 * singleton keeps the Tencent client and app context in static fields, which init fills. Both
 * share methods build a Bundle and pass it to doShare. The listener reports cancel, completion or
 * error as toasts via ToastHelper.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.base.UrlConstants;

public class QqShareHelper {
   public volatile static QqShareHelper instance = null;
   public static Tencent tencent;
   public static Context appContext;

   public static QqShareHelper getInstance() {
      if(null == instance) {
         synchronized(QqShareHelper.class) {
            if(null == instance) {
               instance = new QqShareHelper();
            }
         }
      }

      return instance;
   }

   /**
    * The request type and flag live on the shared instance. Each share call overwrites them before
    * copying them into the bundle.
    */
   public int reqType = 1;
   public int cflag = 0;
   public IUiListener listener = new IUiListener() {
      public void onCancel() {
         ToastHelper.showMessage("onCancel");
      }

      public void onComplete(Object response) {
         ToastHelper.showMessage("onComplete: " + response.toString());
      }

      public void onError(UiError error) {
         ToastHelper.showMessage("onError: " + error.errorMessage);
      }
   };

   public final void doShare(Bundle bundle, Activity activity) {
      // If init has not run, the share is skipped silently.
      if(null != tencent) {
         tencent.shareToQQ(activity, bundle, listener);
      }

   }

   public void init(Context context) {
      appContext = context;
      tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
   }

   public void shareToQq(boolean isLocalImage, Activity activity, String title, String desc, String url, String imgUrl) {
      reqType = 1;
      cflag = 0;
      Bundle bundle = new Bundle();
      bundle.putString("title", title);
      bundle.putString("targetUrl", url);
      bundle.putString("summary", desc);
      // The imgUrl argument is used only for a local image. Otherwise a fixed image path is passed
      // through UrlConstants.host.
      if(isLocalImage) {
         bundle.putString("imageLocalUrl", imgUrl);
      } else {
         bundle.putString("imageUrl", UrlConstants.host("http://192.168.0.122:8080/tomcat.png"));
      }

      bundle.putString("appName", "示例商城");
      bundle.putInt("req_type", this.reqType);
      bundle.putInt("cflag", this.cflag);
      bundle.putString("share_to_qq_ark_info", "");
      this.doShare(bundle, activity);
   }

   public void shareToQzone(boolean isLocalImage, Activity activity, String title, String desc, String url, String imgUrl) {
      // Differs from shareToQq only in request type 5 and flag 1; the bundle is otherwise built
      // the same way.
      reqType = 5;
      cflag = 0 | 1;
      Bundle bundle = new Bundle();
      bundle.putString("title", title);
      bundle.putString("targetUrl", url);
      bundle.putString("summary", desc);
      if(isLocalImage) {
         bundle.putString("imageLocalUrl", imgUrl);
      } else {
         bundle.putString("imageUrl", UrlConstants.host("http://192.168.0.122:8080/tomcat.png"));
      }

      bundle.putString("appName", "示例商城");
      bundle.putInt("req_type", this.reqType);
      bundle.putInt("cflag", this.cflag);
      bundle.putString("share_to_qq_ark_info", "");
      this.doShare(bundle, activity);
   }
}
