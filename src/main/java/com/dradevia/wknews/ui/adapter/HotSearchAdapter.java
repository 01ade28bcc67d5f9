/*
 * Shows hot-search words as list rows, each with a rank icon picked by position from a fixed table
 * of eight drawables. Rows are reused through a HotSearchViewHolder stored in the view tag, and a
 * null list yields zero rows.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.HotSearch;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {

    private Context context;
    private List<HotSearch.DataEntity> items;
    /**
     * Icons for positions 0 to 7, in order; position 0 gets icon_1 and position 7 gets icon_8.
     */
    private int[] iconResIds = {R.mipmap.icon_1, R.mipmap.icon_2, R.mipmap.icon_3, R.mipmap.icon_4, R.mipmap.icon_5, R.mipmap.icon_6, R.mipmap.icon_7, R.mipmap.icon_8};

    public HotSearchAdapter(Context context, List<HotSearch.DataEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        HotSearchViewHolder holder;
        if (convertView == null) {
            holder = new HotSearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_search, null);
            holder.word = (TextView) convertView.findViewById(R.id.item_hot_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_hot_img);
            convertView.setTag(holder);
        } else {
            holder = (HotSearchViewHolder) convertView.getTag();
        }
        // Both the word and the icon are set on every call because a recycled row keeps its old
        // values.
        holder.word.setText(items.get(position).getWord());
        // Positions past the table, such as 8 with eight icons, get resource 0, which leaves the
        // icon empty instead of indexing out of bounds.
        holder.icon.setImageResource(position < iconResIds.length ? iconResIds[position] : 0);
        return convertView;
    }

    class HotSearchViewHolder {
        private TextView word;
        private ImageView icon;
    }
}
