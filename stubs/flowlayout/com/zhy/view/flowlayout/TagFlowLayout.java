// Stand-in for zhy FlowLayout 1.x (not served): only what this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * A FlowLayout whose children are the views of a TagAdapter, each in a TagView. A tap on a tag
 * flips its selected state (telling the adapter through onSelected / unSelected) and then calls
 * the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are not read, so there is no max_select limit: every tap flips its tag and
        // any number of tags can be selected at once, unlike zhy TagFlowLayout, whose max_select
        // attribute caps the selection.
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this::buildTags);
        }
        buildTags();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            MarginLayoutParams holderLp = lp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tag.setDuplicateParentStateEnabled(true);
            holder.setChecked(tag instanceof Checkable && ((Checkable) tag).isChecked());
            holder.addView(tag);
            final int position = i;
            holder.setOnClickListener(v -> onTagTapped(holder, position));
            addView(holder, holderLp);
        }
    }

    private void onTagTapped(TagView holder, int position) {
        View tag = holder.getChildAt(0);
        holder.toggle();
        if (holder.isChecked()) {
            tagAdapter.onSelected(position, tag);
        } else {
            tagAdapter.unSelected(position, tag);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
