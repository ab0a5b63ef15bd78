/*
 * Feeds a RecyclerView that mixes banner rows with goods cards, choosing the row kind for each
 * item from its id. A banner row refills the public bannerImages from the item's centerBanner
 * entries and starts an auto-playing carousel with a page counter; taps on it go to the shop
 * detail route. A goods row shows the image, the name, an optional sub-name and a split-size
 * price. Data arrives through replaceGoods or appendGoods, and the Context used by Glide is
 * captured when a holder is created.
 */
package app.article.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.view.AnyRoundImageView
import app.auth.ui.BannerImageLoader
import app.auth.ui.SpanBuilder
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import java.util.Locale

class HomeGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val goods = ArrayList<Good>()
    /**
     * Shared by every banner row and refilled on each banner bind, so it holds only the images of
     * the banner row bound most recently.
     */
    val bannerImages = ArrayList<String>()
    private lateinit var context: Context
    private var onItemClickListener: ((Int, Good) -> Unit)? = null

    fun replaceGoods(moreList: ArrayList<Good>) {
        goods.clear()
        goods.addAll(moreList)
        notifyDataSetChanged()
    }

    fun appendGoods(moreList: ArrayList<Good>) {
        // pos + 1 is the old size, the index of the first appended row; e.g. 10 rows plus 4 more
        // reports rows 10–13 as inserted.
        val pos = goods.size - 1
        goods.addAll(moreList)
        notifyItemRangeInserted(pos + 1, moreList.size)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    //id 为 0 的条目是轮播(1)，其余为商品(2)
    override fun getItemViewType(position: Int): Int {
        // An id of exactly 0 is the only marker of a banner row; any other id, negative ones
        // included, gives a goods row.
        if (goods[position].id == 0L) {
            return 1
        }
        return 2
    }

    fun setOnItemClickListener(listener: ((Int, Good) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val bannerHolder = holder as BannerHolder
            bannerImages.clear()
            goods[position].centerBanner.forEach { activityGoods ->
                bannerImages.add(activityGoods.moduleGoodsImg)
            }
            // A snapshot copy, so the counter and the carousel keep this row's images even after a
            // later banner bind refills bannerImages.
            val rowImages = ArrayList(bannerImages)
            //图片不多于1张时，不显示 1/2 等控件
            if (rowImages.size > 1) {
                bannerHolder.indexNum.visibility = View.VISIBLE
            } else {
                bannerHolder.indexNum.visibility = View.INVISIBLE
            }

            // Each bind reconfigures and restarts the Banner view, because a recycled holder may
            // still be showing another row's images.
            bannerHolder.banner.setBannerStyle(0)
            bannerHolder.banner.setImageLoader(BannerImageLoader(2.0f))
            bannerHolder.banner.setImages(rowImages)
            bannerHolder.banner.setBannerAnimation(Transformer.Default)
            bannerHolder.banner.setDelayTime(4000)
            bannerHolder.banner.isAutoPlay(true)
            bannerHolder.banner.setOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (bannerHolder.indexNum != null) {
                        // Pages are zero-based, so the third of five images shows "3/5".
                        bannerHolder.indexNum.text = "${position + 1}/${rowImages.size}"
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            bannerHolder.banner.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(bannerPosition: Int) {
                    // bannerPosition can index centerBanner directly because bannerImages was
                    // filled from it in the same order; position is the adapter row captured at
                    // bind time.
                    ARouter.getInstance()
                        .build("/mall/shopdetailactivity")
                        .withLong("id", goods[position].centerBanner[bannerPosition].goodsID)
                        .navigation()
                }
            })

            bannerHolder.banner.setIndicatorGravity(6).start()
        } else {
            val goodsHolder = holder as GoodsItemHolder
            //主图
            Glide.with(context).load(goods[position].mainImg).into(goodsHolder.image)
            //标题
            goodsHolder.title.text = goods[position].name
            //底部文字描述
            if (goods[position].subName.isNullOrEmpty()) {
                goodsHolder.description.visibility = View.GONE
            } else {
                goodsHolder.description.visibility = View.VISIBLE
                goodsHolder.description.text = goods[position].subName
            }

            //价格
            val price = String.format(Locale.US, "%.2f", goods[position].sVipPrice)
            val priceList = price.split(".")
            val num1 = priceList[0]
            val num2 = ".${priceList[1]}"
            //分段设置价格的字号和颜色
            val spanBuilder = SpanBuilder()
            spanBuilder.setText(SpannableStringBuilder("¥ $num1$num2"))
            spanBuilder.applyDpStyle(
                0, 2, 8,
                ColorRes.TV_RED, false
            )
            spanBuilder.applyDpStyle(
                2, 2 + num1.length, 16,
                ColorRes.TV_RED, true
            )
            spanBuilder.applyDpStyle(
                2 + num1.length, 2 + num1.length + num2.length, 12,
                ColorRes.TV_RED, true
            )

            goodsHolder.price.text = spanBuilder.getText()

            //设置点击跳转回调
            goodsHolder.image.setOnClickListener {
                onItemClickListener?.invoke(position, goods[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Type 1 gets the banner layout; every other type falls through to the goods layout.
        when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutRes.BANNER_ITEM_LAYOUT, parent, false)
                return BannerHolder(view)
            }
        }
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.GOODS_ITEM_LAYOUT, parent, false)
        return GoodsItemHolder(view)
    }

    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(ViewIds.ITEM_LAYOUT)
        val banner: Banner = itemView.findViewById(ViewIds.BANNER)
        val indexNum: RoundTextView = itemView.findViewById(ViewIds.INDEX_NUM)
    }

    class GoodsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(ViewIds.ITEM_LAYOUT)
        val image: AnyRoundImageView = itemView.findViewById(ViewIds.GOODS_IMAGE)
        val title: AppCompatTextView = itemView.findViewById(ViewIds.GOODS_TITLE)
        val description: AppCompatTextView = itemView.findViewById(ViewIds.GOODS_DES)
        val price: AppCompatTextView = itemView.findViewById(ViewIds.GOODS_PRICE)
    }
}
