/*
 * List adapter of sections, each a header text over a non-scrolling grid of image URLs. It also
 * acts as the scroll listener and pinned-header adapter for PinnedHeaderListView. On each scroll
 * the list is asked to configure its header for the first visible row. configureHeader then writes
 * that section's type into the pinned header and records headerPosition, and getView hides that
 * section's in-row header so it isn't shown twice.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.UserInfoBg;
import com.dradevia.wknews.ui.widget.NoScrollGridView;
import com.dradevia.wknews.ui.widget.PinnedHeaderListView;

import java.util.List;

public class PinnedSectionAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    public OnGridItemClickListener listener;
    /**
     * The section whose header is currently pinned. It starts at 0.
     */
    private int headerPosition = 0;
    private LayoutInflater inflater;
    private Context context;
    private List<UserInfoBg.PostlistEntity> sections;

    public PinnedSectionAdapter(Context context, LayoutInflater layoutInflater, List<UserInfoBg.PostlistEntity> sections) {
        this.inflater = layoutInflater;
        this.context = context;
        this.sections = sections;
    }

    public void setListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row view is reused, but its children are looked up again on every bind.
            convertView = inflater.inflate(R.layout.item_list_pinned, null);
        }
        UserInfoBg.PostlistEntity section = sections.get(position);
        TextView headerText = (TextView) convertView.findViewById(R.id.header);
        NoScrollGridView pinnedGridView = (NoScrollGridView) convertView.findViewById(R.id.pinned_gridview);
        // A new grid adapter and click listener are created on every bind.
        bindGrid(pinnedGridView, section.getList());
        headerText.setText(section.getType());
        // INVISIBLE keeps the header's space, so the row height doesn't change while its title is
        // shown in the pinned header.
        if (this.headerPosition == position) {
            headerText.setVisibility(View.INVISIBLE);
        } else {
            headerText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void bindGrid(NoScrollGridView gridView, final List<String> urls) {
        PinnedGridAdapter gridAdapter = new PinnedGridAdapter(context, urls);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new PinnedGridItemClickListener(this,urls));
    }

    @Override
    public int getHeaderState(int section) {
        // Returns the same state for every section.
        return 2;
    }

    @Override
    public void configureHeader(View header, int position) {
        // Redraws the rows only when the pinned section changes, so the old section's in-row
        // header reappears and the new one is hidden.
        if (this.headerPosition != position) {
            notifyDataSetChanged();
        }
        TextView headerTextView = (TextView) header.findViewById(R.id.header_text);
        headerTextView.setText(sections.get(position).getType());
        this.headerPosition = position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only a PinnedHeaderListView gets header updates. Other lists are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(int postion, String imageUrl);
    }

}
