/*
 * Fills the flow layout from a TagAdapter. setAdapter registers this layout as the adapter's
 * change listener and builds the tags, and each onChanged builds them again. A build removes all
 * children, asks the adapter for one view per item and gives each view a click listener that
 * reports its position to the current OnTagClickListener. setAdapter has to come before any build,
 * since buildTags reads the adapter directly.
 */
package com.dradevia.wknews.ui.supports.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow layout whose tags come from a TagAdapter. A tap on a tag is reported with its position.
 */
public class MoreTagFlowLayout extends MoreFlowLayout implements TagAdapter.OnDataChangedListener {

    /**
     * Called with the tapped tag view, its position in the adapter and this layout.
     */
    public interface OnTagClickListener {
        /**
         * This layout ignores the boolean result.
         */
        boolean onTagClick(View view, int position, MoreFlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public MoreTagFlowLayout(Context context) {
        super(context);
    }

    public MoreTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        buildTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onChanged() {
        buildTags();
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // 5 dp converted to pixels and truncated: at density 3 it is 15 px.
        int spacing = (int) (5 * density);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            MarginLayoutParams lp;
            if (tagView.getLayoutParams() != null) {
                // Existing params are converted to MarginLayoutParams so the casts in the parent's
                // measuring hold.
                lp = (MarginLayoutParams) generateLayoutParams(tagView.getLayoutParams());
            } else {
                // A tag inflated without a parent gets a small space on every side.
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(spacing, spacing, spacing, spacing);
            }
            // Each listener keeps its own copy of the position; it reads the click listener field
            // at tap time, so a later setOnTagClickListener also covers tags already built.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, MoreTagFlowLayout.this);
                    }
                }
            });
            addView(tagView, lp);
        }
    }
}
