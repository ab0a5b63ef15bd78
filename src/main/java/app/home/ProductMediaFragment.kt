/*
 * Shows one product media entry, either a still image that opens the item's link on tap or a
 * looping video with a mute toggle. The owner passes the bean through setItem, lazyInit wires the
 * views for mediaTypeNo 1 or 2, and setPlaying starts or pauses the video only for type 2. The
 * playing flag gates what onPause, onResume and EventBus codes 1110 and 1111 do. Mute state is
 * kept in FlagHolder.enabled, where true means muted, and the sound icon is redrawn from it.
 */
package app.home

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.auth.ui.FlagHolder
import app.core.common.event.EventMessage
import app.base.mvvm.MvvmFragment
import com.bumptech.glide.Glide
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.lorrito.qszp.R
import kotlinx.android.synthetic.main.fragment_medai.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

class ProductMediaFragment : MvvmFragment() {
    override fun getLayoutId(): Int =
        R.layout.fragment_medai

    /**
     * Built on first access by DetailModelInitializer, which returns a new HomeViewModel;
     * getViewModel returns this one instance.
     */
    @get:JvmName("detailViewModel") val viewModel: HomeViewModel by lazy(DetailModelInitializer)
    override fun getViewModel() = viewModel

    /**
     * Null until setItem runs; while null, lazyInit does nothing and every type-2 check below is
     * false.
     */
    private var item: EcommerceItemBean? = null

    /**
     * Set only by setPlaying; onPause, onResume and onEventMsg touch the player only while it is
     * true.
     */
    private var playing: Boolean = false

    override fun initView() {
        // Paired with the unregister in onDestroy; without it onEventMsg never receives codes 1110
        // or 1111.
        EventBus.getDefault().register(this)

    }


    override fun lazyInit() {
        item?.let { item ->
            when (item.mediaTypeNo) {
                // Image entry: the player view is hidden and a tap on the picture opens the item's
                // link.
                1 -> {
                    requireView().findViewById<SuperPlayerView>(R.id.mSuperPlayerView).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                    Glide.with(this).load(item.mediaTypeUrl)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.image))
                    requireView().findViewById<AppCompatImageView>(R.id.image)
                        .setOnClickListener(
                            ItemLinkClickListener(
                                item
                            )
                        )
                }
                2 -> {
                    // Video entry: the cover goes into the same image view, which setPlaying(true)
                    // later hides.
                    Glide.with(this).load(item.mediaCoverUrl)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.image))
                    requireView().findViewById<AppCompatImageView>(R.id.sound_state).visibility =
                        View.VISIBLE
                    // The icon starts from the stored flag: true picks the muted icon, false the
                    // sound-on icon.
                    if (FlagHolder.enabled) {
                        requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                            .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_n_open)
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                            .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_open)
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                        .setOnClickListener {
                            // Toggles mute and writes the new state back to FlagHolder.enabled, so
                            // a later setPlaying(true) restores it.
                            if (player.isMute) {
                                player.setMute(false)
                                FlagHolder.enabled = false
                                requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                                    .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_open)
                            } else {
                                player.setMute(true)
                                FlagHolder.enabled = true
                                requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                                    .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_n_open)
                            }
                        }
                }
            }
        }

    }


    /**
     * Must run before lazyInit and setPlaying, since both read item to choose the media type.
     */
    fun setItem(data: EcommerceItemBean) {
        item = data
    }


    override fun initData() {
        requireView().findViewById<AppCompatImageView>(R.id.play_icon).setOnClickListener {
            // Here and below, player is the VideoView with id player in fragment_medai, reached
            // through the synthetic view import.
            player.resume()
        }
    }

    override fun initListener() {
        val controller = StandardVideoController(getAttachedActivity())
        controller.setEnableOrientation(false)
        val component = PrepareView(getAttachedActivity())
        component.setClickStart()
        controller.addControlComponent(component)
        controller.addControlComponent(CompleteView(getAttachedActivity()))
        controller.addControlComponent(ErrorView(getAttachedActivity()))
        controller.addControlComponent(TitleView(getAttachedActivity()))
        controller.addControlComponent(VodControlView(getAttachedActivity()))
        controller.addControlComponent(GestureView(getAttachedActivity()))
        controller.setCanChangePosition(true)
        requireView().findViewById<VideoView>(R.id.player).setVideoController(controller)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (player != null) {
            player.release()
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: EventMessage<*>) {

        // Code 1110 pauses, mutes and marks muted a playing type-2 video, while 1111 only resumes
        // it, so sound stays off after a 1110 and 1111 pair until the icon is tapped.
        if (msg.code == 1110) {
            if (playing) {
                if (item?.mediaTypeNo == 2) {
                    player.pause()
                    player.setMute(true)
                    FlagHolder.enabled = true
                    requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                        .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_n_open)
                }
            }

        } else if (msg.code == 1111) {
            if (playing) {
                if (item?.mediaTypeNo == 2) {
                    player.resume()
                }

            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Pauses only a started type-2 video; images and videos not yet started are left alone.
        if (playing) {
            if (item?.mediaTypeNo == 2) {
                player.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (playing) {
            if (item?.mediaTypeNo == 2) {
                player.resume()
            }

        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * Needs the view to exist, since requireView throws otherwise; for items other than type 2 it
     * only records the flag.
     */
    fun setPlaying(value: Boolean) {
        playing = value
        if (item?.mediaTypeNo == 2) {
            if (value) {
                player.setLooping(true)
                // Mute comes from the shared flag, and the icon is then drawn from the player's
                // actual mute state.
                player.setMute(FlagHolder.enabled)
                if (player.isMute) {
                    requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                        .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_n_open)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.sound_state)
                        .setImageResource(R.mipmap.module_cmmn_icon_profession_bj_open)
                }
                // Hides the cover image, then sets the URL before start so that start plays this
                // item's media.
                requireView().findViewById<ImageView>(R.id.image).visibility = View.GONE
                player.setUrl(item?.mediaTypeUrl)
                player.start()
            } else {
                player.pause()
                // Stopping also forces the flag to muted, so the next setPlaying(true) starts
                // silent until the icon is tapped.
                FlagHolder.enabled = true
                player.setMute(FlagHolder.enabled)

            }
        }
    }


    override fun onDestroyView() {
        // Uses null-checked calls since view can be null here; onDestroy calls release on the
        // player again later.
        view?.findViewById<VideoView>(R.id.player)?.release()
        super.onDestroyView()

    }

    override fun releaseResources() {
    }


}
