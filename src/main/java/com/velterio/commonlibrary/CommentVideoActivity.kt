/*
 * Plays one video whose URL comes from the launching intent, then returns that URL to the caller
 * when the screen closes, unless the user deleted it. initData reads the extras, starts playback
 * and wires the back and delete buttons. Both buttons go through onBackPressed, which builds the
 * result from whatever videoUrl holds at that moment, so clearing it is how a delete is reported.
 * The lifecycle callbacks pause, resume and release the same VideoView.
 */
package com.velterio.commonlibrary

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route

import app.base2.BaseActivity2

import xyz.doikki.videoplayer.player.VideoView

import java.util.ArrayList

@Route(path = "/comment/commentvideoactivity")
class CommentVideoActivity  : BaseActivity2(){

    private var videoUrl = ""

    private  var type = 1

    override fun initView() {
        findViewById<LinearLayout>(R.id.title_layout).setPadding(0,getStatusBarHeight(),0,0)
    }

    override fun initData() {
        // The !! makes the screen throw a NullPointerException at startup if the video_url extra
        // is absent.
        videoUrl = intent.getStringExtra("video_url")!!
        type = intent.getIntExtra("mType",1)
        // the delete button is only offered for types above 1
        if(type >1){
            findViewById<AppCompatImageView>(R.id.del_current_img).visibility = View.VISIBLE
        }else{
            findViewById<AppCompatImageView>(R.id.del_current_img).visibility = View.GONE
        }
        findViewById<VideoView>(R.id.video_view).setUrl(videoUrl)
        findViewById<VideoView>(R.id.video_view).start()

        findViewById<AppCompatImageView>(R.id.back_img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        findViewById<AppCompatImageView>(R.id.del_current_img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                videoUrl = ""
                onBackPressed()
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_video
    }

    override fun onBackPressed() {
        val mDatas = ArrayList<String>()
        if (!TextUtils.isEmpty(videoUrl)) {
            mDatas.add(videoUrl)
        }
        // Result code 10334 goes back with the launching intent itself, now carrying
        // push_discovery_list: one URL normally, or an empty list after a delete.
        setResult(10334,intent.putExtra("push_discovery_list",mDatas))

        super.onBackPressed()
    }

    override fun onDestroy() {
        findViewById<VideoView>(R.id.video_view).release()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video_view).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.video_view).resume()
    }

}
