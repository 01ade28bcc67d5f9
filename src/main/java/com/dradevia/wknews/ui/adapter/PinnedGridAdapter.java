/*
 * Grid adapter that shows one image per URL. Cells are reused through a holder kept in each view's
 * tag. getItem and getItemId return null and 0, so clicks are resolved by position against a list
 * held elsewhere.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;

import java.util.List;

public class PinnedGridAdapter extends BaseAdapter {
    Context context;
    List<String> urls;

    public PinnedGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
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
        PinnedGridViewHolder holder;
        // Inflates and caches the ImageView only for a new cell. Recycled cells get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new PinnedGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pinned_grid, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.photo_view);
            convertView.setTag(holder);
        } else {
            holder = (PinnedGridViewHolder) convertView.getTag();
        }
        // Loads on every bind, showing the placeholder until the image arrives.
        ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageView, urls.get(position), R.mipmap.empty_1080_640);
        return convertView;
    }

    class PinnedGridViewHolder {
        private ImageView imageView;
    }
}
