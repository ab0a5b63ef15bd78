package app.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide

/**
 * Pages of ImageDetailActivity: one picture per entry of imageList, which the screen
 * edits in place; once it is empty the empty listener is told.
 */
class ImageAdapter(
    startPosition: Int,
    var imageList: ArrayList<String>,
    private val context: Context,
    dealUrls: ArrayList<String>,
    displayType: Int
) : PagerAdapter() {

    private var onEmptyListener: OnEmptyListener? = null

    fun setOnEmptyListener(listener: OnEmptyListener) {
        onEmptyListener = listener
    }

    override fun getCount(): Int = imageList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, LayoutRes.photoPagerItem, null)
        Glide.with(context).load(imageList[position]).into(view.findViewById(ViewIds.photoView))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** Pages are rebuilt after a deletion, whatever their position. */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        if (imageList.isEmpty()) onEmptyListener?.onEmpty()
    }

    interface OnEmptyListener {
        fun onEmpty()
    }
}
