/*
 * Shows up to three picture thumbnails in a grid, plus a trailing add slot while fewer than three
 * are present. getItemCount and onBindViewHolder both key off pictures.size and the limit 3: with
 * 2 pictures the count is 3 and position 2 becomes the add slot, while with 3 pictures the count
 * stays 3 and no add slot exists. Taps on any cell go to onItemClick with the adapter position,
 * and delete taps edit pictures in place.
 */
package app.dialog.choice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.bumptech.glide.Glide

// 普通Adapter
class PhotoGridAdapter : RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder and used for Glide in onBindViewHolder, so it
     * is set before any bind.
     */
    private lateinit var context: Context
    val pictures: ArrayList<String> = ArrayList()

    var onItemClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.photoGridItem, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val size = pictures.size
        // The extra last item is the "add picture" slot, shown while fewer than 3 pictures exist
        if (position == size && size != 3) {
            holder.picLayout.visibility = View.VISIBLE
            holder.imageView.visibility = View.GONE
            holder.deleteView.visibility = View.GONE
        } else {
            holder.picLayout.visibility = View.GONE
            holder.imageView.visibility = View.VISIBLE
            holder.deleteView.visibility = View.VISIBLE
            Glide.with(context).load(pictures[position]).into(holder.imageView)
        }
        // For the add slot the position passed equals pictures.size, so the callback can tell it
        // apart from a real picture.
        holder.frameContainer.setOnClickListener {
            onItemClick?.invoke(position)
        }
        holder.deleteView.setOnClickListener {
            // Uses the position captured at bind time; notifyDataSetChanged rebinds every cell so
            // the captured positions match the shortened list again.
            pictures.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (pictures.size == 3) pictures.size else pictures.size + 1
    }

    class PhotoViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val frameContainer: FrameLayout = viewItem.findViewById(ViewIds.frameContainer)
        val picLayout: LinearLayout = viewItem.findViewById(ViewIds.picLayout)
        val imageView: ImageView = viewItem.findViewById(ViewIds.imageView)
        val deleteView: ImageView = viewItem.findViewById(ViewIds.deleteView)
    }
}
