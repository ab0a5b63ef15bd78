/*
 * Shows a grid of picked images plus a placeholder entry for adding one. Each cell is a square one
 * third of the screen width after 60dp is taken off. Tapping the placeholder requests camera and
 * storage permissions through RxPermissions and, once they are granted, calls the listener's
 * onAddImageClick. An image entry is loaded with Glide, and its delete button removes the entry,
 * redraws the grid and reports the shortened list to the listener.
 */
package app.order.adapter

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.auth.ui.DensityUtils
import app.auth.ui.ToastHelper
import app.res2.LayoutRes
import app.res2.ViewIds
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

class ImagePickAdapter(private val context: Context): BaseAdapter2(context) {
    /**
     * The given items are copied into the adapter's own list, so later changes to the caller's
     * list do not show here until it is set again.
     */
    var imageList: ArrayList<String> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * If no listener is set, a delete still removes the image, but a granted add tap does nothing
     * further.
     */
    var listener: OnImageActionListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val framelayout = holder.getView<FrameLayout>(ViewIds.imageLayout)
        val imgV = holder.getView<AppCompatImageView>(ViewIds.addImage)

        // Square cells, three per row
        var params = framelayout.layoutParams
        // Worked example: on a 1080px screen at density 3, 60dp is 180px, so each side is (1080 -
        // 180) / 3 = 300px.
        params.width = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60f)) / 3
        params.height = params.width
        framelayout.layoutParams = params

        // "xxxx" marks the add-image placeholder entry
        if (imageList[position] == "xxxx") {
            // When the placeholder is the last entry at index 5 or later, for example after five
            // images, the add button is hidden as well. Otherwise only the add button shows,
            // because the frame is always hidden for the placeholder.
            if (imageList.size > 0 && position == imageList.size - 1 && position >= 5) {
                framelayout.visibility = View.GONE
                imgV.visibility = View.GONE
            } else {
                framelayout.visibility = View.GONE
                imgV.visibility = View.VISIBLE
            }

            imgV.setOnClickListener {
                // The cast needs an AppCompatActivity context, which RxPermissions uses to host
                // the request; any other context throws ClassCastException.
                val atty = context as AppCompatActivity
                val rxPermissions = RxPermissions(atty)
                rxPermissions
                    .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            listener?.onAddImageClick(position)
                        } else {
                            ToastHelper.showMessage("请设置权限")
                        }
                    }
            }
        } else {
            imgV.visibility = View.GONE
            framelayout.visibility = View.VISIBLE
            Glide.with(context)
                .load(imageList[position])
                .into(holder.getView<ImageView>(ViewIds.image))

            holder.getView<AppCompatImageView>(ViewIds.deleteImage).setOnClickListener {
                // The position is the one captured at bind time. notifyDataSetChanged rebinds
                // every row, so later taps see fresh positions. The listener gets the list without
                // the removed entry, together with that entry's former index.
                imageList.removeAt(position)
                notifyDataSetChanged()
                listener?.onImageRemoved(imageList, position)

            }
        }
    }

    override fun getItemCount(): Int {
        // Equal to the list size; an empty list gives 0 either way.
        return if (imageList.size <= 0) 0 else imageList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = LayoutRes.imagePickItem
        val view = getInflater().inflate(layoutId, parent, false)

        return ViewHolder(view)
    }

    /**
     * The host receives the placeholder's index after permissions are granted, and the remaining
     * list after a delete.
     */
    interface OnImageActionListener {
        fun onImageRemoved(images: ArrayList<String>, position: Int)
        fun onAddImageClick(position: Int)
    }
}
