/*
 * Feeds an adapter-backed view one ImageView per entry of the EmojiTable list, in the table's
 * insertion order. Each image sits on the emoji background colour, is sized 25 by 30 dp and is
 * centred.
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
import app.auth.ui.DensityUtils;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    public Context context = null;
    /**
     * This list is taken once when the adapter is built, and getEmojiList returns a new list, so
     * later changes to the table do not reach this adapter.
     */
    public List<EmojiItem> emojis = EmojiTable.getEmojiList();

    public EmojiAdapter(Context context){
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
        // A recycled view is reused only if it is an ImageView; null or any other view type is
        // replaced with a new ImageView.
        if ( !(view instanceof ImageView) ) {
            view = new ImageView(context);
        }
        ImageView iv = (ImageView)view;
        iv.setBackgroundColor(ContextCompat.getColor(context,  ColorRes.emoji_bg));

        // The layout params are rebuilt on every call, so recycled views also get the 25 by 30 dp
        // size and the centring.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 30));
        params.gravity = Gravity.CENTER;
        iv.setLayoutParams( params );

        EmojiItem item = (EmojiItem) getItem(i);
        iv.setImageResource( item.getResId() );
        return view;
    }
}
