/*
 * RecyclerView adapter that shows header items, then data items, then footer items as one flat
 * list. The total count and position lookup are derived from the three list sizes. replaceData
 * swaps only the data section and refreshes everything.
 */
package app.recycler

class HeaderFooterAdapter
constructor(strict: Boolean = false) : DelegateAdapterExtKt(DelegateManager(strict)) {

    private val dataItems = ArrayList<Any>()
    private val headerItems = ArrayList<Any>()
    private val footerItems = ArrayList<Any>()

    override fun getItemCount(): Int {
        return headerCount + dataCount + footerCount
    }

    // Positions are mapped through the sections in order. With 2 headers and 3 data items,
    // position 4 gives data index 2 and position 5 gives footer index 0.
    override fun getItem(position: Int): Any {
        return when {
            position < headerCount                      -> headerItems[position]          // 头部
            position - headerCount < dataCount          -> dataItems[position - headerCount]    // 数据
            else                                        -> footerItems[position - headerCount - dataCount]  // 底部
        }
    }

    val dataCount: Int
        get() = dataItems.size
    val headerCount: Int
        get() = headerItems.size
    val footerCount: Int
        get() = footerItems.size

    // A null list leaves the current data unchanged. Null elements are dropped, so dataCount can
    // be smaller than list.size.
    fun replaceData(list: List<Any?>?) {
        if (list == null) return
        dataItems.clear()
        dataItems.addAll(list.filterNotNull())
        notifyDataSetChanged()
    }


}
