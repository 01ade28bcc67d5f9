/*
 * Multi-type adapter for notices about the user's news items. Each DataBean's item type picks a
 * layout registered in the constructor: 1 one picture, 2 large picture, 3 three pictures, 4 none,
 * 5 video. convert fills the shared header (avatar, name, time, title) first. It then sets a
 * comment line worded by the adapter-wide type string, and finally the images or video player for
 * that layout. Each image URL gets a path segment inserted by UrlUtil.insertPathSegment before
 * loading.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.NoticePraiseNews;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.UrlUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class NoticePraiseNewsAdapter extends BaseMultiItemQuickAdapter<NoticePraiseNews.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * Picks the comment-line wording for every row. Values other than "type_commend" and
     * "type_praise" hide the line.
     */
    private String type = "type_commend";
    public NoticePraiseNewsAdapter(Context context, List<NoticePraiseNews.DataBean> data, String type) {
        super(data);
        this.context = context;
        this.type = type;
        // Assigns the base adapter's inflater field from the given context.
        mLayoutInflater = LayoutInflater.from(context);
        // The keys are the item types the DataBeans report. 4 maps to the layout with no picture
        // and 5 to the video layout.
        addItemType(1, R.layout.item_praise_news_onepic);
        addItemType(2, R.layout.item_praise_news_largepic);
        addItemType(3, R.layout.item_praise_news_threepic);
        addItemType(5, R.layout.item_praise_news_video);
        addItemType(4, R.layout.item_praise_news_no);
    }


    @Override
    protected void convert(BaseViewHolder helper, NoticePraiseNews.DataBean item) {
        CircleImageView logo = (CircleImageView) helper.getView(R.id.comment_logo);
        // A null or empty avatar URL shows the default avatar directly instead of starting a load.
        if (!TextUtils.isEmpty(item.getUserimg())) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, logo, item.getUserimg(), R.mipmap.ic_discover_user_avatar);
        } else {
            logo.setImageResource(R.mipmap.ic_discover_user_avatar);
        }
        helper.setText(R.id.comment_name, item.getUsername());
        // addtime goes through DateUtils.parseTimestamp here, rather than having "000" appended as
        // in the other notice adapters.
        helper.setText(R.id.comment_time, DateUtils.formatRelativeTime(DateUtils.parseTimestamp(item.getAddtime())));
        helper.setText(R.id.title_tv, item.getTitle());
        // Made visible first because a recycled view may have been hidden by an earlier row's
        // branch.
        helper.getView(R.id.comment_text).setVisibility(View.VISIBLE);
        // In comment mode, replyType "1" shows the raw comment and "2" prefixes it. Any other
        // value, including null or empty, hides the line.
        if (type.equals("type_commend")) {
            if (!TextUtils.isEmpty(item.getReplyType()) && item.getReplyType().equals("1")) {//回复帖子
                helper.setText(R.id.comment_text, item.getComments());
            } else if (!TextUtils.isEmpty(item.getReplyType()) && item.getReplyType().equals("2")) {//回复评论
                helper.setText(R.id.comment_text, "回复了你的评论:" + item.getComments());
            } else {
                helper.getView(R.id.comment_text).setVisibility(View.GONE);
            }
        } else if (type.equals("type_praise")) {
            helper.setText(R.id.comment_text, "赞了你这篇文章");
        } else {
            helper.getView(R.id.comment_text).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.praise_new_rel);
        helper.addOnClickListener(R.id.comment_logo);
        // getItemViewType gives the type this row's layout was created for, so the cases match the
        // layouts registered above.
        switch (helper.getItemViewType()) {
            case 1:
                ImageView one_image = (ImageView) helper.getView(R.id.imageview);

                if (item.getImglist() != null && item.getImglist().size() > 0) {
                    // Uses only the first picture. With a null or empty list, the image view keeps
                    // whatever the recycled row showed.
                    String onePickImgUrl = UrlUtil.insertPathSegment(item.getImglist().get(0), "/5_3_");
                    ImageLoader2.getInstance().loadWithPlaceholder(this.context, one_image, onePickImgUrl, R.mipmap.empty_photo);
                }
                break;
            case 2:
                ImageView image = (ImageView) helper.getView(R.id.imageview);

                if (item.getImglist() != null && item.getImglist().size() > 0) {
                    String largePickImgUrl = UrlUtil.insertPathSegment(item.getImglist().get(0), "/2_1_");
                    ImageLoader2.getInstance().loadWithPlaceholder(this.context, image, largePickImgUrl, R.mipmap.empty_photo_500200);
                }
                break;
            case 3:
                if (item.getImglist() != null && item.getImglist().size() > 0) {
                    String threePickImgUrl = UrlUtil.insertPathSegment(item.getImglist().get(0), "/5_3_");
                    ImageLoader2.getInstance().loadWithPlaceholder(this.context, (ImageView) helper.getView(R.id.image_one), threePickImgUrl, R.mipmap.empty_photo);
                }
                // The second and third slots fall back to the placeholder when pictures are
                // missing, so stale images don't remain. The first slot has no such fallback.
                if (item.getImglist() != null && item.getImglist().size() > 1) {
                    String threePickImgUrl = UrlUtil.insertPathSegment(item.getImglist().get(1), "/5_3_");
                    ImageLoader2.getInstance().loadWithPlaceholder(this.context, (ImageView) helper.getView(R.id.image_two), threePickImgUrl, R.mipmap.empty_photo);
                } else {
                    ((ImageView) helper.getView(R.id.image_two)).setImageResource(R.mipmap.empty_photo);
                }
                if (item.getImglist() != null && item.getImglist().size() > 2) {
                    String threePickImgUrl = UrlUtil.insertPathSegment(item.getImglist().get(2), "/5_3_");
                    ImageLoader2.getInstance().loadWithPlaceholder(this.context, (ImageView) helper.getView(R.id.image_three), threePickImgUrl, R.mipmap.empty_photo);
                } else {
                    ((ImageView) helper.getView(R.id.image_three)).setImageResource(R.mipmap.empty_photo);
                }
                break;
            // The layout with no picture needs nothing beyond the shared header.
            case 4:
                break;
            case 5:
                JCVideoPlayerStandard video_player = (JCVideoPlayerStandard) helper.getView(R.id.video_player);
                // The player is set up again on every bind, so a recycled player takes the new
                // row's video URL.
                video_player.setUp(item.getVideourl(), 1, "");
                if (item.getImglist() != null && item.getImglist().size() > 0) {
                    String videUrl = UrlUtil.insertPathSegment(item.getImglist().get(0), "/2_1_");
                    ImageLoader2.getInstance().loadWithPlaceholder(this.context, video_player.thumbImageView, videUrl, R.mipmap.empty_photo_500250);
                }
                break;
        }
    }
}
