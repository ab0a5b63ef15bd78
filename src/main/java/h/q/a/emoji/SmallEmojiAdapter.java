/*
 * Feeds an adapter-backed view one ImageView per SmallEmojiTable entry, in insertion order. Each
 * image sits on the small-emoji background colour and is stretched to fill its cell.
 */
package h.q.a.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.base.ColorRes;

import java.util.List;

public class SmallEmojiAdapter extends BaseAdapter {

    public Context context = null;
    /**
     * This is a snapshot taken when the adapter is built, since getEmojiList returns a new list on
     * each call.
     */
    public List<EmojiItem> emojis = SmallEmojiTable.getEmojiList();

    public SmallEmojiAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int i) {
        return emojis.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused only if it is an ImageView; null or any other view is
        // replaced.
        if ( !(view instanceof ImageView) ) {
            view = new ImageView(context);
        }
        ImageView iv = (ImageView)view;
        iv.setBackgroundColor(ContextCompat.getColor(context,  ColorRes.small_emoji_bg));

        // Unlike EmojiAdapter's fixed 25 by 30 dp, the image here matches its parent in both
        // directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        iv.setLayoutParams( params );

        EmojiItem item = (EmojiItem) getItem(i);
        iv.setImageResource( item.getResId() );
        return view;
    }
}
