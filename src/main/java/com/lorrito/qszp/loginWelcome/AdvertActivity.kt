/*
 * Shows a cached start-up advert, either an image or a video depending on the saved item's media
 * type. It then runs a skip countdown on a handler and opens MainActivity. initTitle picks the
 * media and queues the first handler message. AdvertHandler counts that number down once a second,
 * updates the skip label, and on zero starts MainActivity and finishes. The skip button, a tap on
 * the image and onDestroy all clear the handler's queue, so only one path moves the app on.
 */
package com.lorrito.qszp.loginWelcome

import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.lorrito.qszp.MainActivity
import com.lorrito.qszp.R
import app.base.BaseApplication
import app.base2.BaseActivity
import app.storage.SpCache
import java.io.File
import java.lang.ref.WeakReference
import me.jessyan.autosize.internal.CancelAdapt
import xyz.doikki.videoplayer.player.VideoView

/**
 *  启动怕广告
 */
class AdvertActivity : BaseActivity(), CancelAdapt {
    /**
     * Each message sent to this handler carries the seconds left in what; 0 means leave now.
     */
    private var handler: AdvertHandler = AdvertHandler(this)

    override fun getLayoutResId(): Int {
        return R.layout.activity_advert
    }

    override fun onDestroy() {
        // 销毁 VideoView 占用的资源
        findViewById<VideoView>(R.id.player).release()
        // Drops queued countdown messages so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.player).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.player).resume()
    }

    override fun initView() {

    }

    override fun initEvent() {

    }

    override fun initDataLoad() {
        // Releasing a touch on the skip button sends 0, which the handler treats as the end of the
        // countdown and opens MainActivity at once.
        findViewById<RoundTextView>(R.id.tv_skip).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) getHandler(this).sendEmptyMessage(0)
            // Returning true consumes the touch, so the view's own click handling does not run.
            true
        }
    }

    override fun initTitle() {
        val tAccessor = SpCache
        val imagePath = tAccessor.getStartImagePath()
        val bean =
            tAccessor.getEcommerceItem()
        // Media type 1 is shown as an image and type 2 as a video. A blank saved path or any other
        // type skips the advert and leaves after 10 ms.
        if (imagePath != "" && bean?.mediaTypeNo == 1) {
            findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.player).visibility = View.GONE
            val imagefile = File(imagePath)
            if (imagefile.exists()) {
                Glide.with(this).load(
                    imagePath
                )
                    .into(findViewById<ImageView>(R.id.iv_start))
                // Starts the countdown at 5: the label shows 5, 4, 3, 2, 1 a second apart, and 0
                // arrives about five seconds after the first message.
                handler.sendEmptyMessageDelayed(5, 10)

                findViewById<ImageView>(R.id.iv_start).setOnClickListener() {
                    // Link type 1 opens MainActivity with a webview URI and passes the link text
                    // as the urlpath extra. Link type 2 puts the link text into the URI as
                    // goodsId. Any other link type ignores the tap, and the countdown continues.
                    if (bean != null && bean.mediaTypeNo == 1 && bean.linkTypeNo == 1 && bean.linkCont!!.length > 0
                    ) {
                        // Clears the pending countdown first so the handler does not start
                        // MainActivity a second time.
                        getHandler(this).removeCallbacksAndMessages(null)
                        val uri: Uri = Uri.parse("yzhqszp://qszp:9090/path?type=webview")
                        val intent = android.content.Intent(this@AdvertActivity, MainActivity::class.java)
                        intent.data = uri
                        intent.putExtra("urlpath", bean.linkCont)
                        startActivity(intent)
                        finish()
                    }else  if (bean != null && bean.mediaTypeNo == 1 && bean.linkTypeNo == 2 && bean.linkCont!!.length > 0
                    ) {
                        getHandler(this).removeCallbacksAndMessages(null)
                        val uri: Uri = Uri.parse("yzhqszp://qszp:9090/path?type=detail&goodsId=${bean.linkCont}")
                        val intent = android.content.Intent(this@AdvertActivity, MainActivity::class.java)
                        intent.data = uri
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                // Clears the saved path so the missing file is not looked for on the next start,
                // then leaves almost at once.
                tAccessor.saveStartImagePath("")
                handler.sendEmptyMessageDelayed(0, 10)
            }
        }else if (imagePath != "" && tAccessor.getEcommerceItem()?.mediaTypeNo == 2) {
          val videofile = File(imagePath)
            if (videofile.exists()) {
                findViewById<ImageView>(R.id.iv_start).visibility = View.GONE
                findViewById<VideoView>(R.id.player).visibility = View.VISIBLE
                findViewById<VideoView>(R.id.player).setUrl(imagePath)
                findViewById<VideoView>(R.id.player).start()
                handler.sendEmptyMessageDelayed(5, 10)
            } else {
                tAccessor.saveStartImagePath("")
                handler.sendEmptyMessageDelayed(0, 10)
            }
        }else{
            handler.sendEmptyMessageDelayed(0, 10)
        }

    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    companion object {
        private fun getHandler(activity: AdvertActivity): Handler {
            return activity.handler
        }

    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive.
     */
    internal class AdvertHandler(activity: AdvertActivity) : Handler() {
        private var activityRef: WeakReference<AdvertActivity>

        init {
            activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val mActivity: AdvertActivity? = activityRef.get()
            // Once the activity has been collected, queued messages do nothing.
            if (activityRef.get() == null) {
                return
            }
            var what = msg.what
            // Example: what = 3 sets the label to the skip text plus 3 and queues 2 one second
            // later.
            if (what > 0) {
                what--
                mActivity!!.findViewById<RoundTextView>(R.id.tv_skip).text =
                    "跳过" + msg.what
                // Clearing before sending keeps at most one countdown message queued.
                getHandler(mActivity).removeCallbacksAndMessages(null)
                getHandler(mActivity).sendEmptyMessageDelayed(
                    what,
                    1000
                )
            } else {
                // Also drops any countdown message still queued, for example when the skip button
                // sent 0 mid-count.
                getHandler(mActivity!!).removeCallbacksAndMessages(null)
                // First start: the guide is done, so the third-party SDKs start now.
                val config = SpCache.getConfig()
                if (config.isFirstGuide) {
                    config.isFirstGuide = false
                    SpCache.saveConfig(config)
                    BaseApplication.getInstance()!!.initialize()
                }
                mActivity.startActivity(
                    android.content.Intent(mActivity, MainActivity::class.java)
                )
                mActivity.finish()
            }
        }
    }
}
