/*
 * Wraps the WeChat open SDK for login and sharing. A singleton keeps the API client, app context
 * and a scene value in static fields. init must run first, because every other call goes through
 * api. Each share builds a media object, wraps it in a WXMediaMessage, tags the request with a
 * transaction string and sends it with sendReq. The methods return nothing and report no result.
 */
package app.auth.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.flags.GlobalFlags;

public class WeChatShareHelper {
   /**
    * Double-checked locking: volatile makes the fully built instance visible to other threads.
    */
   public volatile static WeChatShareHelper instance = null;
   public static Context appContext;
   public static IWXAPI api;
   /**
    * Read only by getScene and set only by setScene; the share methods below pick their scene
    * themselves.
    */
   public static int scene = 1;

   public static WeChatShareHelper getInstance() {
      if(null == instance) {
         synchronized(WeChatShareHelper.class) {
            if(null == instance) {
               instance = new WeChatShareHelper();
            }
         }
      }

      return instance;
   }

   public final String buildTransaction(String type) {
      // A tag is the type followed by the current milliseconds, or the milliseconds alone for a
      // null type. Two calls within the same millisecond get the same tag.
      return null == type?String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis();
   }

   public IWXAPI getApi() {
      return api;
   }

   public int getScene() {
      return scene;
   }

   public void init(Context context) {
      // The app id is registered with the client before any request is sent.
      api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
      api.registerApp("YOUR_WECHAT_APP_ID");
      appContext = context;
   }

   public void setScene(int scene) {
      WeChatShareHelper.scene = scene;
   }

   public void loginWeChat() {
      // When the WeChat client is missing, only a toast is shown and no request is sent. Duration
      // 0 is Toast.LENGTH_SHORT.
      if(!this.api.isWXAppInstalled()) {
         Toast.makeText(appContext, "您还未安装微信客户端", 0).show();
      } else {
         SendAuth.Req req = new SendAuth.Req();
         req.scope = "snsapi_userinfo";
         req.state = "com_example_shop";
         this.api.sendReq(req);
      }
   }

   public void shareWebpageToFriend(String url, String title, String description, Bitmap thumb) {
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = url;
      WXMediaMessage msg = new WXMediaMessage(webpage);
      msg.title = title;
      msg.description = description;
      // toJpegBytes encodes at full quality with no size limit and recycles thumb, so the caller's
      // bitmap cannot be used after this call.
      byte[] bytes = BitmapCompressor.toJpegBytes(thumb, true);
      msg.thumbData = bytes;
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = this.buildTransaction("webpage");
      req.message = msg;
      req.scene = SendMessageToWX.Req.WXSceneSession;
      this.api.sendReq(req);
   }

   public void shareWebpageToTimeline(String url, String title, String description, Bitmap thumb) {
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = url;
      WXMediaMessage msg = new WXMediaMessage(webpage);
      msg.title = title;
      msg.description = description;
      byte[] bytes = BitmapCompressor.toJpegBytes(thumb, true);
      msg.thumbData = bytes;
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = this.buildTransaction("webpage");
      req.message = msg;
      // Identical to shareWebpageToFriend except that it posts to the timeline scene.
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
      this.api.sendReq(req);
   }

   public void shareGroupon(int grouponId, String nickName, String productName, Bitmap thumb) {
      WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
      String url = "https://web.shop.example/";
      // The build flag, not a parameter, picks the mini program type.
      int ID = GlobalFlags.Companion.isRelease() ? 0 : 2;
      String userName = "YOUR_MINI_PROGRAM_ID";
      // The groupon id is the only part of the page path that varies; it goes in the query as id.
      String path = "/subPages/grouponShare/grouponShare?id="+grouponId;
      miniProgramObj.webpageUrl = url;// 兼容低版本的网页链接
      miniProgramObj.miniprogramType = ID;// 正式版:0，测试版:1，体验版:2
      miniProgramObj.userName = userName;     // 小程序原始id
      miniProgramObj.path =  path;            //小程序页面路径；对于小游戏，可以设置为空字符串。
      WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
      // The title is built from the inviter's nickname and the product name, while the description
      // is fixed text.
      msg.title = "限量团购、"+nickName+"邀你超低价购"+"【"+productName+"】";                    // 小程序消息title
      msg.description = "我在示例商城发现了一个不错的商品，赶快来团购吧～";               // 小程序消息desc

      // As with webpage shares, the thumbnail bitmap is recycled here.
      byte[] bytes = BitmapCompressor.toJpegBytes(thumb, true);
      msg.thumbData = bytes;                      // 小程序消息封面图片

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      // Mini program shares go to a chat session only, never to the timeline.
      req.transaction = this.buildTransaction("miniProgram");
      req.message = msg;
      req.scene = SendMessageToWX.Req.WXSceneSession;
      this.api.sendReq(req);
   }

   /**
    * Works like shareGroupon, except that the caller supplies the title, description and page
    * path.
    */
   public void shareMiniProgram(String title, String description, String path, Bitmap thumb) {
      WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
      String url = "https://web.shop.example/";
      int ID = GlobalFlags.Companion.isRelease() ? 0 : 2;
      String userName = "YOUR_MINI_PROGRAM_ID";
      miniProgramObj.webpageUrl = url;// 兼容低版本的网页链接
      miniProgramObj.miniprogramType = ID;// 正式版:0，测试版:1，体验版:2
      miniProgramObj.userName = userName;     // 小程序原始id
      miniProgramObj.path =  path;            //小程序页面路径；对于小游戏，可以设置为空字符串。
      WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
      msg.title = title;                    // 小程序消息title
      msg.description = description;               // 小程序消息desc

      byte[] bytes = BitmapCompressor.toJpegBytes(thumb, true);
      msg.thumbData = bytes;                      // 小程序消息封面图片

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = this.buildTransaction("miniProgram");
      req.message = msg;
      req.scene = SendMessageToWX.Req.WXSceneSession;
      this.api.sendReq(req);
   }

   public void shareImage(String keyTime, boolean isFriendScene, Bitmap bitmap, String path) {
      WXImageObject imgObj = null;
      // A nonempty path wins and the bitmap is ignored. Otherwise the bitmap is wrapped as is,
      // with no recycling and no thumbnail.
      if (!TextUtils.isEmpty(path))  {
         imgObj = new WXImageObject();
         imgObj.setImagePath(path);
      } else {
         imgObj = new WXImageObject(bitmap);
      }

      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      // The tag is keyTime followed by the current milliseconds, built here rather than with
      // buildTransaction. A null keyTime becomes the text null.
      req.transaction = keyTime + Long.toString(System.currentTimeMillis());
      req.message = msg;
      // true sends to a chat session; false posts to the timeline.
      req.scene = isFriendScene ? SendMessageToWX.Req.WXSceneSession
              : SendMessageToWX.Req.WXSceneTimeline;
      this.api.sendReq(req);
   }
}
