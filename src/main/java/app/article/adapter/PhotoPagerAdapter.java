/*
 * Supplies ViewPager pages that each show one image URL in a zoomable photo view, loaded with
 * Glide. Pages removed in destroyItem are queued in recycledViews and taken back by
 * instantiateItem, which reuses the PhotoHolder kept in the view's tag. Each page's tap and long
 * press go to the listeners set through setClickListener and setLongClickListener.
 */
package app.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velterio.commonlibrary.view.photo_view.PhotoView;

import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PhotoPagerAdapter extends PagerAdapter {
    public ArrayList<String> imageUrls;
    public Context context;
    /**
     * Holds detached page views between destroyItem and the next instantiateItem in first-in,
     * first-out order; views enter only after the pager has removed them from the container.
     */
    public Queue<View> recycledViews = new LinkedList<View>();
    private app.article.adapter.PhotoPagerAdapter.OnPhotoClickListener clickListener;
    private app.article.adapter.PhotoPagerAdapter.OnPhotoLongClickListener longClickListener;
    public PhotoPagerAdapter(int imageSize, ArrayList<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero pages.
        return this.imageUrls != null && this.imageUrls.size() > 0 ? this.imageUrls.size(): 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        PhotoHolder photoHolder ;
        if (recycledViews.size() > 0) {
            // reuse a page view released by destroyItem
            view = recycledViews.poll();
            photoHolder = (PhotoHolder) view.getTag();
        } else {
            // no recycled page available, inflate a new one
            view = View.inflate(context, LayoutRes.photoPagerItem, null);
            photoHolder = new PhotoHolder();
            photoHolder.photo = view.findViewById(ViewIds.photoView);
            // The holder is stored as the tag so a recycled view can be reused without another
            // findViewById.
            view.setTag(photoHolder);
        }
        // Runs on every call, recycled views included, so a reused page shows the URL at its new
        // position instead of its earlier image.
        Glide
                .with(context)
                .load(imageUrls.get(position))
                .apply(new RequestOptions())
                .into(photoHolder.photo);
        container.addView(view);
        // The listeners are reattached each time and read the adapter fields only when tapped, so
        // listeners set after pages exist still take effect.
        photoHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick();
            }
        });
        photoHolder.photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickListener.onLongClick(photoHolder.photo);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.offer(view);
    }

    public class PhotoHolder {
        public PhotoView photo;
    }

    public void setClickListener(OnPhotoClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnPhotoLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnPhotoClickListener {
        void onClick();
    }

    public interface OnPhotoLongClickListener {
        void onLongClick(View imageView);
    }
}
