/*
 * Lists UGC type names as text rows and marks one row as selected by color: the row at
 * selectedPosition gets the black text color and every other row gets gray. Rows are recycled
 * through a view holder kept in the view tag.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.UGCTypeResult;

import java.util.List;

public class UgcTypeAdapter extends BaseAdapter {

    private Context context;
    private List<UGCTypeResult.UgctypeEntity> types;

    /**
     * Only stores the index; the colors change on the next getView calls, such as those after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Starts at 0, so the first type shows as selected until another index is set.
     */
    private int selectedPosition;

    public UgcTypeAdapter(Context context, List<UGCTypeResult.UgctypeEntity> types) {
        this.context = context;
        this.types = types;
    }


    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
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
        UgcTypeViewHolder holder = null;
        if (convertView == null) {
            holder = new UgcTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ugc_type, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_ugc_text);
            convertView.setTag(holder);
        } else {
            holder = (UgcTypeViewHolder) convertView.getTag();
        }
        holder.nameView.setText(types.get(position).getName());
        // Both colors are set explicitly so a recycled row does not keep the previous row's color.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black));
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        return convertView;
    }

    private class UgcTypeViewHolder {
        private TextView nameView;
    }
}
