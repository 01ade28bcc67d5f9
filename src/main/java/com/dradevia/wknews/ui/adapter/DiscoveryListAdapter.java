/*
 * Binds discovery feed rows, choosing one of four row layouts by each item's type, 1 to 4. convert
 * first fills the fields shared by all types. For every type but 4 it then adds the brief comments
 * and the content text, whose topic names become clickable through buildTopicSpans. It binds the
 * follow and like states next, and ends with a per-type switch for the media. Child views are only
 * registered for the adapter's child clicks. Content links, topic spans and the video cover get
 * DiscoveryItemClickCallback, TopicClickableSpan2 and VideoClickListener, which read mContext back
 * from this adapter.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.BriefCommentData;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.TopicBean;
import com.dradevia.wknews.ui.widget.BriefCommentView;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.ui.widget.LinkTouchMethod;
import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;
import com.dradevia.wknews.ui.widget.ninegridLayout.NineGridView;
import com.dradevia.wknews.ui.widget.ninegridLayout.preview.NineGridViewClickAdapter;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发现模块列表适配器
 */
public class DiscoveryListAdapter extends BaseMultiItemQuickAdapter<MultipleDynamicItem, BaseViewHolder> {

    /**
     * Context used for image loading, resources and launching screens; the helper classes in this
     * package read it directly, and it must be an Activity for VideoClickListener's cast to
     * succeed.
     */
    Context mContext;

    /**
     * The type values registered here are the same values that the switch in convert branches on.
     */
    public DiscoveryListAdapter(Context context, List<MultipleDynamicItem> data) {
        super(data);
        this.mContext = context;
        addItemType(1, R.layout.item_discovery_type_mixed);
        addItemType(2, R.layout.item_discovery_type_video);
        addItemType(3, R.layout.item_discovery_type_img);
        addItemType(4, R.layout.item_discovery_type_live);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleDynamicItem item) {

        // A null item skips all shared binding; the type switch below still runs, but each case
        // checks for null itself.
        if (item != null) {

            // addtime is read as seconds: appending three zeros gives milliseconds for Date, e.g.
            // "1500000000" becomes 1500000000000; a non-numeric value makes Long.valueOf throw.
            String time = item.getAddtime() + "000";
            java.util.Date d = new Date(Long.valueOf(time));
            time = DateUtils.formatRelativeTime(d);

            String userName = item.getUsername();
            String commentCount = item.getComments();
            String descrip = item.getContent();
            List<BriefCommentData> briefCommentData = item.getBriefComment();
            String fansName = item.getMainComments();
            String likeCount = item.getPraises();
            String canDel = item.getIsDel();
            String isLike = item.getIsPraise();
            List<TopicBean> topicData = item.getTopicData();
            String isChange = item.getLocation();
            String relation = item.getIsFocus();
            String distance = item.getLocation();//距离用location字段替代

            // addOnClickListener only registers these child ids, so the share, like, content and
            // avatar actions are handled by whatever child-click listener the screen sets on this
            // adapter.
            helper.setText(R.id.item_tv_username, userName)
                    .setText(R.id.item_tv_time, time)
                    .setText(R.id.item_tv_comment_count, commentCount)
                    .setText(R.id.item_tv_like, likeCount)
                    .setText(R.id.item_tv_distance, distance)
                    .addOnClickListener(R.id.item_iv_share)
                    .addOnClickListener(R.id.item_tv_like)
                    .addOnClickListener(R.id.item_tv_content)
                    .addOnClickListener(R.id.item_iv_avatar);

            //加载头像
            ImageLoader2.getInstance().loadWithPlaceholder(
                    mContext, (CircleImageView) helper.getView(R.id.item_iv_avatar), item.getUserimg(), R.mipmap.ic_discover_user_avatar);

            // 非直播类型才显示评论和内容
            if (helper.getItemViewType() != 4) {
                BriefCommentView briefCommentView = helper.getView(R.id.brief_comment_layout);
                briefCommentView.setComments(briefCommentData, fansName);

                TextView tvContent = helper.getView(R.id.item_tv_content);
                if (descrip != null && descrip.length() > 0) {
                    tvContent.setVisibility(View.VISIBLE);
                    // Topic spans are built on the first 100 characters only, so a topic name cut
                    // by the limit gets no span; the ellipsis is appended afterwards as plain
                    // text, e.g. 150 characters show as 100 plus "...".
                    if (descrip.length() > 100) {
                        SpannableStringBuilder shortDesc = buildTopicSpans(descrip.substring(0, 100), topicData);
                        tvContent.setText(shortDesc.append("..."));
                    } else {
                        tvContent.setText(buildTopicSpans(descrip, topicData));
                    }
                } else {
                    tvContent.setVisibility(View.GONE);
                    Logger.debug(TAG, "图文描述为空哟");
                }
                // A new movement method is made on every bind with this row's item, so a link
                // click opens the item currently shown rather than one bound earlier to the
                // recycled view.
                LinkTouchMethod linkTouchMethod = new LinkTouchMethod();
                linkTouchMethod.setLinkClickCallback(new DiscoveryItemClickCallback(this), item);
                tvContent.setMovementMethod(linkTouchMethod);
            }

            // Follow and like states are bound for all four types, type 4 included.
            bindFollowState(helper, canDel, relation);
            bindLikeState(helper, isLike);
        }

        switch (helper.getItemViewType()) {
            //图文类型
            case 1:
                if (item != null) {
                    List<MultipleDynamicItem.ImagesBean> mixedImages = item.getImages();
                    ImageView ivPic = helper.getView(R.id.item_iv_pic);
                    if (mixedImages != null && mixedImages.size() > 0) {
                        ivPic.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().loadWithPlaceholder(
                                mContext, ivPic, mixedImages.get(0).getPath(), R.mipmap.empty_photo_500300);
                    } else {
                        ivPic.setVisibility(View.GONE);
                    }
                }
                break;

            case 2:
                if (item != null) {
                    helper.d(R.id.item_video_player);
                    ImageView videoPlayer = (ImageView) helper.getView(R.id.item_video_player);
                    List<String> videoSrcList = item.getVideos();
                    // Only the first video entry is used; a blank URL is reset to null so that the
                    // click listener below shows its unplayable message instead of starting
                    // playback.
                    String videoSrc = null;
                    if (videoSrcList != null && videoSrcList.size() > 0) {
                        videoSrc = videoSrcList.get(0);
                        if (videoSrc == null || videoSrc.trim().length() <= 0) {
                            Logger.error(TAG, "videourl为空");
                            videoSrc = null;
                        }
                    }
                    // The first image supplies the cover thumb plus the path and ratio handed to
                    // the player; with no image, path and ratio stay null and the click is refused
                    // as well.
                    List<MultipleDynamicItem.ImagesBean> video_caption = item.getImages();
                    String path = null;
                    String ratio = null;
                    if (video_caption != null && video_caption.size() > 0) {
                        Logger.debug(TAG, "视频带的图片URL " + video_caption.get(0).getThumb());
                        MultipleDynamicItem.ImagesBean imagesBean = video_caption.get(0);

                        ratio = imagesBean.getRatio();
                        path = imagesBean.getPath();

                        // The ratio is width over height; a null or empty value falls back to 1,
                        // a non-numeric value makes Float.valueOf throw.
                        float widthRatio = 1f;
                        if (ratio != null && ratio.length() > 0) {
                            widthRatio = Float.valueOf(ratio);
                        }

                        // The cover is sized from half the screen width: on a 1080 px screen,
                        // ratio 2 gives 540 by 270, while ratio 0.5 gives height 1080, which the
                        // branch below caps to 540 with width 540 / 1080 * 540 = 270.
                        int imgWidth = ScreenUtils.getScreenWidth(mContext) / 2;
                        int imgHeight = (int) (imgWidth / widthRatio);
                        // 竖图时高度限制为半屏宽，宽度按比例缩小
                        if (imgHeight > imgWidth) {
                            int scaledWidth = (int) (imgWidth * 1.0f / imgHeight * imgWidth);
                            imgHeight = imgWidth;
                            imgWidth = scaledWidth;
                        }

                        ImageLoader2.getInstance().loadResized(mContext, videoPlayer,
                                imagesBean.getThumb(), imgWidth, imgHeight, R.mipmap.empty_photo_500250);
                    } else {
                        Logger.error(TAG, "视频带的图片URL为空");
                    }
                    // Attached even when data is missing, because VideoClickListener checks the
                    // three values at click time.
                    videoPlayer.setOnClickListener(new VideoClickListener(this, videoSrc, path, ratio));
                }
                break;

            case 3:
                if (item != null) {
                    ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
                    List<MultipleDynamicItem.ImagesBean> images = item.getImages();
                    NineGridView ngvImages = helper.getView(R.id.item_nine_grid_view);
                    if (images != null && images.size() > 0) {
                        ngvImages.setVisibility(View.VISIBLE);

                        //单图的图片宽高比
                        float widthRatio = 1f;
                        // Every image goes into the grid, but widthRatio ends as the ratio of the
                        // last image that has one; the grid receives it as its single-image ratio.
                        for (MultipleDynamicItem.ImagesBean ib : images) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setThumb(ib.getThumb());
                            imageInfo.setPath(ib.getPath());
                            imageInfoList.add(imageInfo);
                            String ratio = ib.getRatio();
                            if (ratio != null && ratio.length() > 0) {
                                widthRatio = Float.valueOf(ratio);
                            }
                        }

                        helper.d(R.id.item_nine_grid_view);
                        ngvImages.setAdapter(new NineGridViewClickAdapter(mContext, imageInfoList));
                        ngvImages.setSingleImageRatio(widthRatio);
                    } else {
                        ngvImages.setVisibility(View.GONE);
                    }
                }
                break;

            case 4:
                if (item != null) {
                    List<MultipleDynamicItem.ImagesBean> liveImages = item.getImages();
                    if (liveImages != null && liveImages.size() > 0) {
                        // Only the first image is shown as the cover of this type; with none, only
                        // an error is logged.
                        String url = liveImages.get(0).getPath();
                        ImageLoader2.getInstance().loadWithPlaceholder(
                                mContext, (ImageView) helper.getView(R.id.item_iv_live), url, R.mipmap.empty_photo);
                    } else {
                        Logger.error(TAG, "直播图片为空");
                    }
                }
                break;
        }
    }

    // 给内容中出现的话题名加上可点击样式
    private SpannableStringBuilder buildTopicSpans(String content, List<TopicBean> topics) {
        // Every occurrence of each topic name is spanned, searching on from the end of the last
        // match, so matches of one topic never overlap; e.g. name "#a#" in "#a# x #a#" gets spans
        // at 0-3 and 6-9, each carrying that topic's id. Different topics are searched
        // independently, so their spans may overlap.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            builder.append(content);
            if (topics != null && topics.size() > 0) {
                for (TopicBean bean : topics) {
                    String name = bean.getName();
                    String topicId = bean.getId();
                    if (content.contains(name)) {
                        int start = 0;
                        while ((start = content.indexOf(name, start)) != -1) {
                            builder.setSpan(new TopicClickableSpan2(this, topicId), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start += name.length();
                        }
                    }
                }
            }
        } else {
            // Empty or null content yields an empty builder.
            Logger.error(TAG, "title为空");
            builder.append("");
        }
        return builder;
    }

    /**
     * relation "2" shows a delete action only when canDel is "1"; "1" and "0" show the followed
     * and follow styles; any other value leaves the view as it was last bound.
     */
    private void bindFollowState(BaseViewHolder helper, String canDel, String relation) {
        TextView tvRight = helper.getView(R.id.item_tv_right);
        // Taps on the delete or follow text are handled outside the adapter through the
        // child-click listener, like the other row actions.
        helper.addOnClickListener(R.id.item_tv_right);

        if ("2".equals(relation)) {
            if ("1".equals(canDel)) {//可删
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("删除");
            } else {
                tvRight.setVisibility(View.GONE);
            }
        } else if ("1".equals(relation)) { //已关注
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("已关注");
            tvRight.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            tvRight.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
        } else if ("0".equals(relation)) {//未关注
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("+关注");
            tvRight.setTextColor(mContext.getResources().getColor(R.color.orange));
            tvRight.setBackgroundResource(R.drawable.shape_corner_orange);
        }

    }

    /**
     * isLike "1" picks ic_discovery_like_unselect and every other value, null included, picks
     * ic_discovery_like_select; the drawable is placed left of the like count.
     */
    private void bindLikeState(BaseViewHolder helper, String isLike) {
        TextView leftView = helper.getView(R.id.item_tv_like);
        if ("1".equals(isLike)) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_discovery_like_unselect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_discovery_like_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
