/*
 * Binds a looping banner carousel for list modules of type 1. The banner list is padded with a
 * copy of its last item at the front and a copy of its first item at the end, and each entry
 * becomes a ProductMediaFragment page in a ViewPager. A one-shot layout listener moves the pager
 * to page 1. When a swipe lands on a padding page, the page listener records the matching real
 * page and jumps to it once scrolling goes idle. It also switches which fragment plays. The
 * indicator shows one dot per real banner. The fragment list and position fields are shared by
 * every holder this delegate binds.
 */
package app.home.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.R
import app.home.ProductMediaFragment
import app.recycler.ItemAdapter
import app.shop.adapter.FragmentTabAdapter
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean
import com.velterio.commonlibrary.view.LinearIndecator

/** 焦点图 */
class HomeTopBannerDelegate(val activity: FragmentActivity?) : ItemAdapter<HomeModuleTypeBean, HomeTopBannerDelegate.TopBannerHolder>() {
    /**
     * Indexed like the padded banner list and cleared and refilled on every bind.
     */
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter : FragmentTabAdapter? = null
    /**
     * Padded index of the page whose fragment is playing; it is reset to 0 on each bind.
     */
    private var currentPos = 0
    /**
     * Set when a swipe selects a new page and cleared once the idle jump has run.
     */
    private var pageChanging = false
    /**
     * Padded index of the real page to settle on after scrolling stops.
     */
    private var targetPos = 0

    override fun matches(item: HomeModuleTypeBean, position: Int): Boolean {
        return item.type == 1
    }
    override fun bind(holder: TopBannerHolder, position: Int, item: HomeModuleTypeBean) {
        // Pads a copy of the list with a copy of the last item in front and a copy of the first at
        // the end, so [A,B,C] becomes [C,A,B,C,A]; first() throws on an empty list.
        val banners = item.topBanner.toMutableList()
        banners.apply {
            val first = first()
            val last = last()
            add(0, last)
            add(first)
        }

        fragments.clear()
        currentPos = 0
        banners.forEach {
            val f = ProductMediaFragment()
            f.setItem(it)
            fragments.add(f)
        }
        // Throws if no activity was passed to the delegate.
        pagerAdapter = FragmentTabAdapter(activity!!.supportFragmentManager, fragments)
        holder.viewPager.adapter = pagerAdapter
        // 响应window重新被layout的事件，设置视图首次显示位置
        holder.viewPager.viewTreeObserver.addOnGlobalLayoutListener(TopBannerLayoutListener(holder))
        // Drops listeners from an earlier bind of a recycled holder, so only this bind's listener
        // reacts.
        holder.viewPager.clearOnPageChangeListeners()
        holder.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                // Acts only after the drag has settled, so the jump does not cut the scroll
                // animation short.
                if (state == ViewPager.SCROLL_STATE_IDLE && pageChanging) {
                    // 页面滑动结束
                    pageChanging = false
                    // Jumps without animation. With [C,A,B,C,A], a swipe that lands on index 4
                    // settles on index 1, the real A.
                    holder.viewPager.setCurrentItem(targetPos, false)
                    (fragments[currentPos] as ProductMediaFragment).setPlaying(false)
                    (fragments[targetPos] as ProductMediaFragment).setPlaying(true)
                    currentPos = targetPos
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (currentPos != position) {
                    // 当pageChanging为true时，表示手指拖动引起的
                    // 当pageChanging为false时，表示手指拖动到边界position才会发生变化，手指松开ViewPager呈现边界position，position也稳定不变
                    pageChanging = true
                    when (position) {
                        // A swipe back from the real A to index 0 lands on the copy of C. With
                        // five pages the target becomes 3, the real C.
                        0 -> targetPos = fragments.size - 2
                        fragments.size - 1 -> targetPos = 1
                        else -> {
                            holder.indicator.setSelectPos(position - 1)
                            targetPos = position
                        }
                    }
                }
            }

        })
        // Dot count leaves out the two padding pages, so five pages give three dots.
        holder.indicator.addIndicators(fragments.size-2, 4f, R.drawable.topbanner_check, R.drawable.topbanner_uncheck)
        holder.indicator.setSelectPos(0)
    }
    override fun createHolder(parent: ViewGroup): TopBannerHolder {
        // Not attached to the parent, since RecyclerView attaches the view itself.
        return TopBannerHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_viewpager, parent, false))
    }

    class TopBannerHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val viewPager : ViewPager = itemView.findViewById(R.id.top_pager)
        val indicator : LinearIndecator = itemView.findViewById(R.id.ll_indecator)
    }
}
