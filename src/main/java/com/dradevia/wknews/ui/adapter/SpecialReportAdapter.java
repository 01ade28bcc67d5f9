/*
 * Flattens a list of categories into one ListView sequence in which each category supplies a title
 * row followed by its news rows, and builds a fresh row view for each news display mode. getCount,
 * getItem and getItemViewType all walk the categories in order and add each category's item count
 * to a running offset, so they agree on where every category starts. The row at a category's
 * starting offset is type 0: it is drawn as a title from a String item and reported as disabled.
 * Every other row is type 1: it is cast to a news entity and laid out according to its model
 * status. Video rows wire a share button to the listener set through setShareListener.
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
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.Category;
import com.dradevia.wknews.ui.bean.SpecialReport;
import com.dradevia.wknews.util.UrlUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public class SpecialReportAdapter extends BaseAdapter {

    /**
     * Held by reference and only read here; the counting and lookup methods treat null as an empty
     * list.
     */
    ArrayList<Category> categories;
    Context context;
    LayoutInflater inflater;

    /**
     * Registers the receiver of share taps from video rows; ShareClickListener calls it without a
     * null check, so it must be set before such a tap.
     */
    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    OnShareListener shareListener;

    /**
     * Callback for the share button on status "5" rows, which receives that row's entity.
     */
    public interface OnShareListener {
        void onShare(SpecialReport.ListEntity.NewsEntity entity);
    }

    public SpecialReportAdapter(Context context, ArrayList<Category> categories) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != categories)
            for (Category c : categories) {
                count += c.getItemCount();
            }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int childCount = 0;
        if (null != categories && position >= 0 && position <= getCount())
            for (Category c : categories) {
                int cc = c.getItemCount();
                if (position - childCount < cc) {
                    return c.getItem(position - childCount);
                }
                childCount += cc;
            }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int childCount = 0;
        if (null != categories && position >= 0 && position <= getCount())
            for (Category c : categories) {
                int cc = c.getItemCount();
                if (position - childCount == 0) {
                    return 0;
                }
                childCount += cc;
            }
        return 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = getItemViewType(position);

        switch (type) {
            case 0: {
                // Title rows take their text directly from the category item, which must be a
                // String here or the cast throws.
                v = inflater.inflate(R.layout.item_special_report_title,
                        null);
                TextView title = (TextView) v
                        .findViewById(R.id.item_special_title);
                title.setText((String) getItem(position));
                break;
            }
            case 1:

                // News rows require the item to be a NewsEntity whose model status is non-null,
                // since equals is called on it directly.
                Object item = getItem(position);
                SpecialReport.ListEntity.NewsEntity contentListEntities = (SpecialReport.ListEntity.NewsEntity) item;

                String status = contentListEntities.getModelstatus();

                // Every branch below inflates its own layout, hides the read count and push time,
                // and shows the special-topic badge only when isspecial is exactly "1"; the
                // branches for "1", "3", "4" and "5" also hide the delete view.
                if (status.equals("1")) {//单图
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_onepic, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题

                    ImageView image = (ImageView) v.findViewById(R.id.new_image_one);//图片

                    TextView readCount = (TextView) v.findViewById(R.id.new_read_count);
                    readCount.setVisibility(View.INVISIBLE);

                    TextView pushTime = (TextView) v.findViewById(R.id.new_push_time);
                    pushTime.setVisibility(View.INVISIBLE);
                    title.setText(contentListEntities.getTitle());
                    TextView special_tip = (TextView) v.findViewById(R.id.new_special);//专题标志
                    TextView delete = (TextView) v.findViewById(R.id.new_delete);
                    delete.setVisibility(View.INVISIBLE);
                    // A null isspecial counts as not special; GONE, unlike INVISIBLE, leaves the
                    // badge taking no space in the layout.
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        special_tip.setVisibility(View.VISIBLE);
                    } else {
                        special_tip.setVisibility(View.GONE);
                    }

                    // Only the first image is used, with its URL rewritten by
                    // UrlUtil.insertPathSegment; a null or empty list, or a missing image view,
                    // loads nothing.
                    if (image != null && (contentListEntities.getImglist() != null) && (contentListEntities.getImglist().size() > 0))
                        ImageLoader2.getInstance().loadWithPlaceholder(context, image,
                                UrlUtil.insertPathSegment(
                                        contentListEntities.getImglist().get(0),
                                        "/5_3_"), R.mipmap.empty_photo);
                } else if (status.equals("2")) {//大图


                    // The large-picture layout leaves the delete view as the layout defines it and
                    // loads the first image with a different inserted segment and placeholder
                    // resource than the single-picture row.
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_largepic, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题

                    TextView read_count = (TextView) v.findViewById(R.id.new_read_count);
                    read_count.setVisibility(View.INVISIBLE);
                    TextView push_time = (TextView) v.findViewById(R.id.new_push_time);
                    push_time.setVisibility(View.INVISIBLE);

                    ImageView big_pic = (ImageView) v.findViewById(R.id.new_image_one);
                    TextView big_special = (TextView) v.findViewById(R.id.new_special);
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        big_special.setVisibility(View.VISIBLE);
                    } else {
                        big_special.setVisibility(View.GONE);
                    }
                    title.setText(contentListEntities.getTitle());
                    if (big_pic != null) {
                        if (contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 0)
                            ImageLoader2.getInstance().loadWithPlaceholder(context, big_pic,
                                    UrlUtil.insertPathSegment(
                                            contentListEntities.getImglist().get(0),
                                            "/2_1_"), R.mipmap.empty_photo_500250);
                    }

                } else if (status.equals("3")) {//三图

                    // Each of the three slots loads the image at the same index only when the list
                    // is long enough, so a list of two fills the left and middle slots and leaves
                    // the right one unloaded.
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_threepic, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题


                    ImageView image_one = (ImageView) v.findViewById(R.id.news_image_one);//左边
                    ImageView image_two = (ImageView) v.findViewById(R.id.news_image_two);//中部
                    ImageView image_three = (ImageView) v.findViewById(R.id.news_image_three);//右边
                    TextView readCount = (TextView) v.findViewById(R.id.new_read_count);
                    TextView delete = (TextView) v.findViewById(R.id.new_delete);
                    delete.setVisibility(View.INVISIBLE);
                    readCount.setVisibility(View.INVISIBLE);
                    TextView pushTime = (TextView) v.findViewById(R.id.new_push_time);
                    pushTime.setVisibility(View.INVISIBLE);
                    title.setText((contentListEntities.getTitle()));
                    TextView special_tip = (TextView) v.findViewById(R.id.new_special);//专题标志
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        special_tip.setVisibility(View.VISIBLE);
                    } else {
                        special_tip.setVisibility(View.GONE);
                    }
                    if (image_one != null && contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 0)
                        ImageLoader2.getInstance().loadWithPlaceholder(context, image_one,
                                UrlUtil.insertPathSegment(
                                        contentListEntities.getImglist().get(0),
                                        "/5_3_"), R.mipmap.empty_photo);
                    if (image_two != null && contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 1)
                        ImageLoader2.getInstance().loadWithPlaceholder(context, image_two,
                                UrlUtil.insertPathSegment(
                                        contentListEntities.getImglist().get(1),
                                        "/5_3_"), R.mipmap.empty_photo);
                    if (image_three != null && contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 2)
                        ImageLoader2.getInstance().loadWithPlaceholder(context, image_three,
                                UrlUtil.insertPathSegment(
                                        contentListEntities.getImglist().get(2),
                                        "/5_3_"), R.mipmap.empty_photo);

                } else if (status.equals("4")) {//无图


                    // The text-only layout loads no image; only the title, the badge and the
                    // hidden metadata views are set.
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_nopic, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题
                    TextView readCount = (TextView) v.findViewById(R.id.new_read_count);
                    TextView pushTime = (TextView) v.findViewById(R.id.new_push_time);//推送时间
                    TextView delete = (TextView) v.findViewById(R.id.new_delete);
                    delete.setVisibility(View.INVISIBLE);
                    readCount.setVisibility(View.INVISIBLE);
                    pushTime.setVisibility(View.INVISIBLE);
                    title.setText(contentListEntities.getTitle());
                    TextView special_tip = (TextView) v.findViewById(R.id.new_special);//专题标志
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        special_tip.setVisibility(View.VISIBLE);
                    } else {
                        special_tip.setVisibility(View.GONE);
                    }

                } else if (status.equals("5")) {//视频

                    // Video rows are the only rows with a share button; its listener holds this
                    // row's entity, so a tap shares the entity drawn in this view.
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_vedio, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题
                    TextView readCount = (TextView) v.findViewById(R.id.new_read_count);
                    readCount.setVisibility(View.INVISIBLE);
                    TextView pushTime = (TextView) v.findViewById(R.id.new_push_time);
                    pushTime.setVisibility(View.INVISIBLE);
                    JCVideoPlayerStandard video = (JCVideoPlayerStandard) v.findViewById(R.id.videoplayer);
                    ImageView share = (ImageView) v.findViewById(R.id.new_share);
                    share.setOnClickListener(new ShareClickListener(SpecialReportAdapter.this, contentListEntities));

                    TextView delete = (TextView) v.findViewById(R.id.new_delete);
                    delete.setVisibility(View.INVISIBLE);

                    title.setText(contentListEntities.getTitle());
                    TextView special_tip = (TextView) v.findViewById(R.id.new_special);//专题标志
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        special_tip.setVisibility(View.VISIBLE);
                    } else {
                        special_tip.setVisibility(View.GONE);
                    }
                    // The player receives the entity's video URL together with fixed second and
                    // third arguments, and the first image, if there is one, is loaded into the
                    // player's thumbnail view.
                    video.setUp(contentListEntities.getVideourl()
                            , 1, "");
                    if (contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 0)
                    ImageLoader2.getInstance().loadWithPlaceholder(context, video.thumbImageView,
                            UrlUtil.insertPathSegment(
                                    contentListEntities.getImglist().get(0),
                                    "/2_1_"), R.mipmap.empty_photo_500250);

                } else if (status.equals("6")) {//直播中
                    // Live row: the status label takes its first text when a non-null, non-empty
                    // video URL is present and the second text otherwise; the participant count
                    // view is looked up but left unchanged.
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_livepic, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题
                    TextView live_type = (TextView) v.findViewById(R.id.new_live_type);//直播状态
                    TextView live_count = (TextView) v.findViewById(R.id.new_live_count);//直播参与数
                    TextView readCount = (TextView) v.findViewById(R.id.new_read_count);
                    readCount.setVisibility(View.INVISIBLE);
                    TextView pushTime = (TextView) v.findViewById(R.id.new_push_time);
                    pushTime.setVisibility(View.INVISIBLE);
                    ImageView image = (ImageView) v.findViewById(R.id.new_image_one);

                    title.setText(contentListEntities.getTitle());
                    if (contentListEntities.getVideourl() != null && !contentListEntities.getVideourl().equals("")) {
                        live_type.setText("正在直播");
                    } else {
                        live_type.setText("结束直播");
                    }


                    TextView special_tip = (TextView) v.findViewById(R.id.new_special);//专题标志
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        special_tip.setVisibility(View.VISIBLE);
                    } else {
                        special_tip.setVisibility(View.GONE);
                    }

                    if (image != null && contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 0)
                        ImageLoader2.getInstance().loadWithPlaceholder(context, image,
                                UrlUtil.insertPathSegment(
                                        contentListEntities.getImglist().get(0),
                                        "/5_2_"), R.mipmap.empty_photo_500200);


                } else if (status.equals("7")) {//直播结束
                    // The ended-live row reuses the live layout but hides the participant count.
                    // It maps a non-empty video URL to the ended text and an empty one to the live
                    // text, which is the reverse of the status "6" mapping.
                    v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_livepic, null);
                    TextView title = (TextView) v.findViewById(R.id.new_title);//新闻标题
                    TextView readCount = (TextView) v.findViewById(R.id.new_read_count);
                    TextView live_type = (TextView) v.findViewById(R.id.new_live_type);//直播状态
                    TextView live_count = (TextView) v.findViewById(R.id.new_live_count);//直播参与数
                    TextView pushTime = (TextView) v.findViewById(R.id.new_push_time);
                    ImageView image = (ImageView) v.findViewById(R.id.new_image_one);
                    live_count.setVisibility(View.INVISIBLE);
                    readCount.setVisibility(View.INVISIBLE);
                    pushTime.setVisibility(View.INVISIBLE);
                    title.setText(contentListEntities.getTitle());
                    if (contentListEntities.getVideourl() != null && !contentListEntities.getVideourl().equals("")) {
                        live_type.setText("结束直播");
                    } else {
                        live_type.setText("正在直播");
                    }

                    TextView special_tip = (TextView) v.findViewById(R.id.new_special);//专题标志
                    if (contentListEntities.getIsspecial() != null && contentListEntities.getIsspecial().equals("1")) {
                        special_tip.setVisibility(View.VISIBLE);
                    } else {
                        special_tip.setVisibility(View.GONE);
                    }

                    if (image != null && contentListEntities.getImglist() != null && contentListEntities.getImglist().size() > 0)
                        ImageLoader2.getInstance().loadWithPlaceholder(context, image,
                                UrlUtil.insertPathSegment(
                                        contentListEntities.getImglist().get(0),
                                        "/5_2_"), R.mipmap.empty_photo_500200);


                }


                break;

        }
        return v;
    }


}
