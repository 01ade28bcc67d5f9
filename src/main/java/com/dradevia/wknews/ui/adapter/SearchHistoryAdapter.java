/*
 * Shows the title of each SearchHistory entry as a list row, reusing rows through a
 * SearchHistoryViewHolder stored in the view tag. Only the title is bound; getItem returns null
 * and getItemId returns 0, so neither carries row data.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    Context context;
    List<SearchHistory> historyList;
    public SearchHistoryAdapter(Context context, List<SearchHistory> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return (historyList == null)?0:historyList.size();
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
        SearchHistoryViewHolder holder;

        // Only a fresh row is inflated and searched for its title view; a recycled row reuses the
        // holder in its tag.
        if (convertView ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
            holder = new SearchHistoryViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }

        // The title is set on every call because a recycled row still shows an earlier entry's
        // text.
        holder.title.setText(historyList.get(position).getTitle());

        return convertView;
    }

    /**
     * Caches the single title view of one row.
     */
    class SearchHistoryViewHolder{
        private TextView title;
    }
}
