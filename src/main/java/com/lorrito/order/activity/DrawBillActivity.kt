/*
 * Sets the layout and title and gives the bill RecyclerView the base class's linear layout
 * manager; no adapter or data is attached here.
 */
package com.lorrito.order.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base2.ToolbarActivity
import app.res2.LayoutRes
import app.order.res.ViewIds

class DrawBillActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.drawBill)
        setTitleText("按订单开发票")
        findViewById<RecyclerView>(ViewIds.billRecyclerView).layoutManager = createLinearLayoutManager()
    }
}
