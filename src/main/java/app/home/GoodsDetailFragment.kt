/*
 * Shows a goods detail page as a long picture followed by a two-column goods grid, both filled
 * from the tab detail that the view model returns for goodsId. lazyInit observes that result,
 * passes the picture URL to loadImage and the goods list to the adapter. loadImage lets Glide
 * fetch a bitmap, and showImageSlices cuts it into strips at most 3000 pixels high, each placed in
 * its own image view. setGoodsId must run before lazyInit, and pull-to-refresh calls lazyInit
 * again. The fragment is registered with EventBus in initView and unregistered in onDestroy.
 */
package app.home

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.article.adapter.HomeGoodsAdapter
import app.auth.ui.LinkRouter
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmFragment
import app.core.common.event.EventMessage
import app.network.ResponseHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.TabDetailBean
import com.lorrito.qszp.R
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品详情界面：详情图片
 */
class GoodsDetailFragment : MvvmFragment() {

    private var goodsId = 0
    /**
     * Set by the refresh listener so that the next result also ends the refresh animation.
     */
    private var refreshing=false
    /**
     * Built directly on first access through getViewModel12, then kept and reused for the
     * fragment's life.
     */
    private val viewModel: HomeViewModel by lazy { HomeViewModel() }


    private val adapter: HomeGoodsAdapter = HomeGoodsAdapter();

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun getViewModel(): BaseViewModel{
        return getViewModel12()
    }

    override fun lazyInit() {
        // goodsId is whatever setGoodsId last stored, and 0 if it was never called.
        getViewModel12().getTabDetail(goodsId).observe(this, Observer {
            if (refreshing){
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            }
            val bean = ResponseHelper.parseSingleResponse(TabDetailBean::class.java, it, activity!!)
            if (bean.isSuccess) {
                loadImage(bean.data.mediaTypeUrl)
                // A tap anywhere on the picture strips opens the link carried in the same
                // response.
                requireView().findViewById<LinearLayout>(R.id.ll_images).setOnClickListener{
                    LinkRouter.openLink(bean.data.linkTypeNo,bean.data.linkCont)
                }
            }
            // If the response fails or the list is empty, the grid keeps the visibility set by the
            // layout.
            if (bean.isSuccess && bean.data.goodsList.size>0) {
//                有数据时才显示商品列表
                val view=requireView().findViewById<RecyclerView>(R.id.rlv)
                view.visibility=View.VISIBLE
                getAdapter().replaceGoods(bean.data.goodsList)
            }
        })
    }

    override fun initData() {
        adapter.setOnItemClickListener{ position, item ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",item.id).navigation()
        }
    }

    override fun initListener() {
        // Load-more is turned off, so the only gesture is pull-to-refresh, which reloads the same
        // detail.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false);
        val layoutManger: StaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val view=requireView().findViewById<RecyclerView>(R.id.rlv)
        view.layoutManager = layoutManger
        view.adapter = adapter
        view.isNestedScrollingEnabled=false
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            refreshing=true
            lazyInit()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun getAdapter(): HomeGoodsAdapter {
        return adapter;
    }

    /**
     * The bitmap is delivered asynchronously, and onLoadCleared does nothing, so strips already
     * shown stay in place.
     */
    fun loadImage(url:String){
        val request = Glide.with(this).asBitmap()
        request.load(url)
        request.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 通过Glide加载原始图片，再对原始图片进行分块，分别展示，来实现整个长图
                    showImageSlices(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    fun showImageSlices( bm: Bitmap){

        try {
            val bos = ByteArrayOutputStream()
            // The bitmap is re-encoded as lossless PNG in memory so that BitmapRegionDecoder can
            // read it from a stream.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos)
            val decoder =
                    BitmapRegionDecoder.newInstance(ByteArrayInputStream(bos.toByteArray()), true)

            val imageWidth = decoder.width
            val imageHeight = decoder.height

            val options = BitmapFactory.Options()

            var count: Int = 3000
            // For example, a height of 7500 gives n=2 and remainder 1500, so the strips cover
            // 0–3000, 3000–6000 and 6000–7500. A height of 6000 gives exactly two strips.
            val n = imageHeight / count
            val remainder = imageHeight % count
            val bitmaps= mutableListOf<Bitmap>()
            //每一块的高度最高是count,最下面一块的高度是remainder
            val rect = Rect()
            // An image shorter than 3000 pixels is shown as is, with no region decoding.
            if(n==0){
                bitmaps.add(bm)
            }else {
                for (i in 0 until n) {
                    rect.set(0, i * count, imageWidth, (i + 1) * count)
                    val bitmap = decoder.decodeRegion(rect, options)
                    bitmaps.add(bitmap)
                }
                if (remainder > 0) {
                    rect.set(0, n * count, imageWidth, imageHeight)
                    val bitmap = decoder.decodeRegion(rect, options)
                    bitmaps.add(bitmap)
                }
            }

            // Recycled only after every region has been decoded, because the decoder cannot be
            // used after recycle.
            decoder.recycle()
            // Old strips are removed first, so a refresh replaces the picture instead of adding a
            // second copy.
            requireView().findViewById<LinearLayout>(R.id.ll_images).removeAllViews()
            bitmaps.forEach {
                val imageView = View.inflate(getAttachedActivity(), R.layout.image_long, null) as AppCompatImageView
                imageView.setImageBitmap(it)
                requireView().findViewById<LinearLayout>(R.id.ll_images).addView(imageView)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun setGoodsId(id:Int){
        goodsId = id;
    }


    /**
     * Empty body, so visibility hints have no effect here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_goosdetial_layout
    fun getViewModel12(): HomeViewModel {
        return viewModel;
    }

    // 事件订阅，暂不处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(messageEvent: EventMessage<*>) {
    }

}
