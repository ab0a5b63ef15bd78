/*
 * Renders home modules whose type is 3 as an image carousel. matches picks the item, createHolder
 * inflates the layout holding the Banner view, and bind copies each banner entry's mediaTypeUrl
 * into a list, configures the carousel and starts it. Taps go through BannerClickListener, which
 * maps the tapped page back to the same item's banner entry and opens its link.
 */
package app.home.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.BannerImageLoader
import app.auth.ui.LinkRouter
import app.recycler.ItemAdapter
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean

class BannerDelegate : ItemAdapter<HomeModuleTypeBean, BannerDelegate.BannerHolder>() {

    /**
     * Every bind of this delegate reuses this list, so bind clears it first to keep one module's
     * URLs from mixing with another's.
     */
    private val bannerUrls = arrayListOf<String>()

    override fun matches(item: HomeModuleTypeBean, position: Int): Boolean = item.type == 3

    override fun bind(holder: BannerHolder, position: Int, item: HomeModuleTypeBean) {
        holder.banner.visibility = View.VISIBLE
        bannerUrls.clear()
        // URLs are added in the order of item.banner, so page n of the carousel matches
        // item.banner[n].
        item.banner.forEach {
            bannerUrls += it.mediaTypeUrl
        }
        holder.banner.setBannerStyle(0)
        holder.banner.setImageLoader(BannerImageLoader(2f))
        holder.banner.setImages(bannerUrls)
        holder.banner.setBannerAnimation(Transformer.Default)
        holder.banner.setDelayTime(4000)
        holder.banner.isAutoPlay(false)
        holder.banner.setOnBannerListener(BannerClickListener(item))
        holder.banner.setIndicatorGravity(6).start()
    }

    override fun createHolder(parent: ViewGroup): BannerDelegate.BannerHolder {
        val context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner, parent, false)
        return BannerHolder(view)
    }

    class BannerClickListener(private val item: HomeModuleTypeBean) : OnBannerListener{
        override fun OnBannerClick(position: Int) {
            // position is a page index into item.banner, and the cast assumes each entry is an
            // EcommerceItemBean.
            LinkRouter.openLink((item.banner[position] as EcommerceItemBean).linkTypeNo, (item.banner[position] as EcommerceItemBean).linkCont)

        }

    }

    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: Banner = itemView.findViewById(R.id.banner2)

    }
}
