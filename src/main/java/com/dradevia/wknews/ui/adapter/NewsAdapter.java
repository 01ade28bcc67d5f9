/*
 * Lists News.BaiduEntity items in a ListView in two row styles: title only when an entry has no
 * image source, and title plus one picture otherwise. getItemViewType picks the style,
 * getViewTypeCount declares both, and getView inflates a matching ViewHolderText or
 * ViewHolderOnePic and caches it in the row tag. The framework hands getView only a recycled view
 * of the same type, so the tag cast matches the holder class. The read count, tag, time and delete
 * controls exist in both layouts but are hidden on every bind.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.News;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    //无图、单图
    Context context;
    List<News.BaiduEntity> newsList;

    public NewsAdapter(Context context, List<News.BaiduEntity> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return (newsList==null) ? 0 : newsList.size();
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


        // getItemViewType is evaluated again for each branch and gives the same answer for one
        // position.
        if (getItemViewType(position) == 0) {
            ViewHolderText vhNoPic;
            // A null convertView means no recyclable row of this type exists; because there are
            // two view types, a non-null one comes from an earlier text-only row.
            if (convertView == null) {
                vhNoPic = new ViewHolderText();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_nopic, null);
                vhNoPic.title = (TextView) convertView.findViewById(R.id.new_title);
                vhNoPic.readCount = (TextView) convertView.findViewById(R.id.new_read_count);
                vhNoPic.special = (TextView) convertView.findViewById(R.id.new_special);
                vhNoPic.pushTime = (TextView) convertView.findViewById(R.id.new_push_time);
                vhNoPic.delete = (TextView) convertView.findViewById(R.id.new_delete);
                vhNoPic.readLinear = (LinearLayout) convertView.findViewById(R.id.read_linear);
                vhNoPic.readImage = (ImageView) convertView.findViewById(R.id.read_image);

                convertView.setTag(vhNoPic);
            } else {
                vhNoPic = (ViewHolderText) convertView.getTag();
            }
            // readLinear is removed from the layout (GONE), while the four text fields only go
            // INVISIBLE and keep their space.
            vhNoPic.readLinear.setVisibility(View.GONE);
            vhNoPic.readCount.setVisibility(View.INVISIBLE);
            vhNoPic.special.setVisibility(View.INVISIBLE);
            vhNoPic.pushTime.setVisibility(View.INVISIBLE);
            vhNoPic.delete.setVisibility(View.INVISIBLE);
            vhNoPic.title.setText(newsList.get(position).getTitle());
        } else if (getItemViewType(position) == 1) {
            ViewHolderOnePic vhOnePic;
            if (convertView == null) {
                vhOnePic = new ViewHolderOnePic();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_onepic, null);
                vhOnePic.title = (TextView) convertView.findViewById(R.id.new_title);
                vhOnePic.imageOne = (ImageView) convertView.findViewById(R.id.new_image_one);
                vhOnePic.readCount = (TextView) convertView.findViewById(R.id.new_read_count);
                vhOnePic.special = (TextView) convertView.findViewById(R.id.new_special);
                vhOnePic.pushTime = (TextView) convertView.findViewById(R.id.new_push_time);
                vhOnePic.delete = (TextView) convertView.findViewById(R.id.new_delete);
                vhOnePic.readLinear = (LinearLayout) convertView.findViewById(R.id.read_linear);
                vhOnePic.readImage = (ImageView) convertView.findViewById(R.id.read_image);
                convertView.setTag(vhOnePic);
            } else {
                vhOnePic = (ViewHolderOnePic) convertView.getTag();
            }
            vhOnePic.readLinear.setVisibility(View.GONE);
            vhOnePic.pushTime.setVisibility(View.INVISIBLE);
            vhOnePic.special.setVisibility(View.INVISIBLE);
            vhOnePic.readCount.setVisibility(View.INVISIBLE);
            vhOnePic.delete.setVisibility(View.INVISIBLE);
            vhOnePic.title.setText(newsList.get(position).getTitle());
            // empty_photo shows while the picture loads; this branch only runs when getImagesrc is
            // non-empty.
            ImageLoader2.getInstance().loadWithPlaceholder(context, vhOnePic.imageOne, newsList.get(position).getImagesrc(), R.mipmap.empty_photo);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must return values in 0 to 1 for the framework's recycling to work; it
        // returns 0 for text and 1 for picture rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        //在这里判断news实体类具体该使用哪种样式
        if (newsList != null && position < newsList.size()) {
            // A null or empty image source means the text style: imagesrc "" gives type 0, and any
            // URL gives type 1.
            if (TextUtils.isEmpty(newsList.get(position).getImagesrc()))
                return 0;
            else
                return 1;
        } else {
            // Positions outside the list, or a null list, fall back to BaseAdapter's default of 0.
            return super.getItemViewType(position);
        }
    }

    /**
     * Holds the text-only layout's views, looked up once at inflate time and reused on later
     * binds.
     */
    class ViewHolderText {
        TextView title = null, readCount = null, pushTime = null, special = null, delete = null;
        LinearLayout readLinear;
        ImageView readImage;
    }

    /**
     * Same as ViewHolderText, plus imageOne for the single picture.
     */
    class ViewHolderOnePic {
        TextView title = null, readCount = null, special = null, pushTime = null, delete = null;
        LinearLayout readLinear;
        ImageView imageOne, readImage;
    }

}
