/*
 * Shares a webpage card to Weibo through the Weibo SDK. A singleton keeps the activity from init
 * in a static field and the API client in an instance field. shareWebpage builds a WebpageObject
 * with a thumbnail from a bundled drawable and sends it through that client from the same
 * activity.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import app.base.DrawableRes2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The caller runs init with its activity where the share is made, before shareWebpage.
 */
public class WeiboShareHelper {
   public volatile static WeiboShareHelper instance = null;
   public static Context context;
   public IWBAPI api;

   public static WeiboShareHelper getInstance() {
      if(null == instance) {
         synchronized(WeiboShareHelper.class) {
            if(null == instance) {
               instance = new WeiboShareHelper();
            }
         }
      }

      return instance;
   }

   public void init(Activity activity) {
      // The activity is stored statically and later cast back to Activity in shareWebpage. Each
      // call to init replaces the previous one.
      context = activity;
      api = WBAPIFactory.createWBAPI(activity);
      // Registration uses the app key and the all scope.
      api.registerApp(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all"));
   }

   public void shareWebpage(String url, String title, String desc, boolean checkWeiboAppVersion) {
      WeiboMultiMessage message = new WeiboMultiMessage();
      WebpageObject object = new WebpageObject();
      // A random UUID gives each shared object its own identifier.
      object.identify = UUID.randomUUID().toString();
      object.title = title;
      object.description = desc;
      // The thumbnail is always the bundled share_thumb drawable, whatever the page, encoded as
      // JPEG at quality 85.
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes2.share_thumb);
      ByteArrayOutputStream os = null;

      try {
         os = new ByteArrayOutputStream();
         bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
         object.thumbData = os.toByteArray();
      } catch (Exception e) {
         // If encoding fails, the error is printed and the share continues without thumbData.
         e.printStackTrace();
      } finally {
         if (os != null) {
            try {
               os.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      object.actionUrl = url;
      object.defaultText = "分享网页";
      message.mediaObject = object;
      // checkWeiboAppVersion is passed straight through to the SDK.
      this.api.shareMessage((Activity) context, message, checkWeiboAppVersion);
   }
}
