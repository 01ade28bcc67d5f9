/*
 * Binds the main news feed, choosing each row's layout from the PostFirst item type: types 1 to 7
 * and 30, with 6 and 7 sharing one layout. Every bind attaches an ItemClickListener to the row
 * root, which reports the clicked position to the listener given to setClickListener. Image URLs
 * get a path segment inserted by UrlUtil.insertPathSegment before loading, except for type 30,
 * whose URL is used unchanged. Placeholders stand in while images load, and in the three-image row
 * they also fill empty slots.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.util.UrlUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 新闻数据适配器
 */

public class MainNewsAdapter extends BaseMultiItemQuickAdapter<PostFirst, BaseViewHolder> {

    Context context;


    /**
     * 为列表项的点击实现点击事件监听与回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 对外开放的列表项点击事件接口，用于注册事件
     */
    public OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MainNewsAdapter(Context context, List<PostFirst> data) {
        super(data);
        this.context = context;
        // mLayoutInflater is the base adapter's inherited inflater, built from the given context.
        mLayoutInflater = LayoutInflater.from(context);

        addItemType(1, R.layout.item_mainnew_onepic);
        addItemType(2, R.layout.item_mainnew_largepic);
        addItemType(3, R.layout.item_mainnew_threepic);
        addItemType(5, R.layout.item_mainnew_vedio);
        addItemType(4, R.layout.item_mainnew_nopic);
        addItemType(6, R.layout.item_mainnew_livepic);
        // Types 6 and 7 share a layout and are bound by the same case below.
        addItemType(7, R.layout.item_mainnew_livepic);
        // Type 30 rows use the ad layout and, unlike the others, load their image URL unchanged.
        addItemType(30, R.layout.item_mainnew_ad);


    }

    @Override
    protected void convert(BaseViewHolder helper, PostFirst item) {
        // A fresh listener is attached on each bind, replacing the one from the row's previous
        // item.
        helper.getView(R.id.root_linear).setOnClickListener(new ItemClickListener(this, helper));
        switch (helper.getItemViewType()) {
            case 1: {
                helper.setText(R.id.new_title,item.getTitle());
                // Every case hides the count area with INVISIBLE, which keeps its space in the
                // layout, unlike GONE.
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                if (item.getImglist()!=null && item.getImglist().size()>0) {
                    // The first image's URL gets "/5_3_" inserted by UrlUtil.insertPathSegment;
                    // rows with no images skip the load.
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.new_image_one), UrlUtil.insertPathSegment(item.getImglist().get(0),"/5_3_"), R.mipmap.empty_photo);
                }
                break;
            }
            case 2: {
                helper.setText(R.id.new_title,item.getTitle());
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                if (item.getImglist()!=null && item.getImglist().size()>0) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.new_image_one), UrlUtil.insertPathSegment(item.getImglist().get(0),"/2_1_"), R.mipmap.empty_photo_500200);
                }
                break;
            }
            case 3: {
                helper.setText(R.id.new_title,item.getTitle());
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                // Each of the three slots loads the image at its index when the list is long
                // enough and otherwise shows empty_photo. A list of two images fills the first two
                // slots and sets the third to the placeholder.
                if (item.getImglist()!=null && item.getImglist().size()>0) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.news_image_one), UrlUtil.insertPathSegment(item.getImglist().get(0),"/5_3_"), R.mipmap.empty_photo);
                } else {
                    ((ImageView) helper.getView(R.id.news_image_one)).setImageResource(R.mipmap.empty_photo);
                }
                if (item.getImglist()!=null && item.getImglist().size()>1) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.news_image_two), UrlUtil.insertPathSegment(item.getImglist().get(1),"/5_3_"), R.mipmap.empty_photo);
                } else {
                    ((ImageView) helper.getView(R.id.news_image_two)).setImageResource(R.mipmap.empty_photo);
                }
                if (item.getImglist() != null && item.getImglist().size() > 2) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.news_image_three), UrlUtil.insertPathSegment(item.getImglist().get(2),"/5_3_"), R.mipmap.empty_photo);
                } else {
                    ((ImageView) helper.getView(R.id.news_image_three)).setImageResource(R.mipmap.empty_photo);
                }
                break;
            }
            case 4: {
                helper.setText(R.id.new_title,item.getTitle());
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                break;
            }
            case 5: {
                helper.setText(R.id.new_title,item.getTitle());
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                JCVideoPlayerStandard jcVideoPlayerStandard = helper.getView(R.id.videoplayer);
                // The video URL goes to the player in list-screen mode with an empty title; the
                // first image, if any, becomes its thumbnail.
                jcVideoPlayerStandard.setUp(item.getVideourl(), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                if (item.getImglist() != null && item.getImglist().size() > 0) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, jcVideoPlayerStandard.thumbImageView, UrlUtil.insertPathSegment(item.getImglist().get(0), "/2_1_"), R.mipmap.empty_photo_500250);
                }
                break;
            }
            case 6:
            case 7: {
                helper.setText(R.id.new_title,item.getTitle());
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                if (item.getImglist()!=null && item.getImglist().size()>0) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.new_image_one), UrlUtil.insertPathSegment(item.getImglist().get(0),"/5_2_"), R.mipmap.empty_photo_500200);
                }
                break;
            }
            case 30: {
                helper.setText(R.id.new_title,item.getTitle());
                helper.getView(R.id.new_count_rel).setVisibility(View.INVISIBLE);
                if (item.getImglist()!=null && item.getImglist().size()>0) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) helper.getView(R.id.new_image_one), item.getImglist().get(0), R.mipmap.empty_photo_500250);
                }
                break;
            }
        }
    }
}
