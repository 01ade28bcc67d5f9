/*
 * Builds the rows of a mixed home feed in a ListView, where each list entry is a news item, a
 * community post or a topic. getItemViewType turns an entry's type string and payload into an
 * integer layout id, and getView switches on that id to one create method per layout. Each create
 * method inflates its layout only when no recycled view is passed in, caches the child views in a
 * holder stored as the view's tag, and then binds the row's data. Post rows share
 * bindPostCommonViews, while news rows share the selectedPosition check, the read-animation
 * helpers and a per-id read flag kept in preferences. Clicks go to listener objects built with
 * this adapter, and outside code supplies PostActionListener and NewsItemListener through setters.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.http.request.PraiseRequest;
import com.dradevia.wknews.ui.bean.MainListNews;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.bean.TopicBean;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.DefaultValues;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.UrlUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 首页列新闻列表
 */
public class MainNewListAdapter extends BaseAdapter {
    /**
     * Used to inflate row layouts, look up colors and drawables, read the read-flag preference,
     * measure the screen and start image loads, so every create method depends on it.
     */
    Context context;
    Handler uiHandler;
    FansApi praiseRequest;
    PraiseRequest focusRequest; // 点赞网络请求对象
    /**
     * The caller's list object itself is kept, not a copy. getCount reads its size live, so after
     * the caller adds or removes entries it must call notifyDataSetChanged before the ListView
     * asks for the changed positions.
     */
    private List<MainListNews.PostFirstBean> dataList;

    /**
     * dataList may be null, which getCount reports as an empty list. A non-null list is indexed
     * directly, so every entry needs a non-null type string and the payload its type reads.
     */
    public MainNewListAdapter(Context context, List<MainListNews.PostFirstBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The three helpers are built once per adapter and each receives this adapter.
        // praiseRequest holds a FollowStatusCallback and focusRequest holds a
        // PraiseResultCallback.
        this.praiseRequest = new FollowStatusCallback(this, context);
        this.uiHandler = new ShareResultHandler(this);
        this.focusRequest = new PraiseResultCallback(this, context);
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the ListView asks for no row views and the null list
        // is not indexed.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Every position maps to a null item and, below, to id 0. ListView.getItemAtPosition therefore
     * returns null and item ids cannot tell rows apart, so row data has to be read from the list
     * itself.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view type with no case below gets the no-picture news layout.
        View view = convertView;
        // All three payloads are fetched for every row, but each case passes on only the one its
        // id belongs to: the news and ad cases use newData, 8 to 12 use postData, and 14 uses
        // topicData.
        final PostFirst newData = dataList.get(position).getNewsData();
        final MultipleDynamicItem postData = dataList.get(position).getPostData();
        final TopicBean topicData = dataList.get(position).getTopicData();
        // ListView keeps a separate recycle pool for each value of getItemViewType, so a non-null
        // convertView was built by the same case as this row. That is what lets each create method
        // cast the tag to its own holder class without checking, so keep every id tied to one
        // holder class.
        switch (getItemViewType(position)) {
            case 1: // 单图新闻
                view = createOnePicView(convertView, newData, position);
                break;
            case 2: // 大图新闻
                view = createLargePicView(convertView, newData, position);
                break;
            case 3: // 三张图新闻
                view = createThreePicView(convertView, newData, position);
                break;
            case 4: // 无图新闻
                view = createNoPicView(convertView, newData, position);
                break;
            case 5: // 视频新闻
                view = createVideoView(convertView, newData, position);
                break;
            case 6: // 直播单图新闻
                view = createLivePicView(convertView, newData, position);
                break;
            case 7: // 直播视频新闻
                view = createLiveVideoView(convertView, newData, position);
                break;
            case 8: // 单图帖子
                view = createPostOnePicView(convertView, postData, position);
                break;
            case 9: // 两张图帖子
                view = createPostTwoPicView(convertView, postData, position);
                break;
            case 10: // 三张图帖子
                view = createPostThreePicView(convertView, postData, position);
                break;
            case 11: // 无图帖子
                view = createPostNoPicView(convertView, postData, position);
                break;
            case 12: // 视频帖子
                view = createPostVideoView(convertView, postData, position);
                break;
            // The topic row inflates the same layout as the one-picture post (id 8) but has its
            // own id 14, so TopicHolder and PostOnePicHolder tags never share a recycle pool.
            case 14: // 话题
                view = createTopicView(convertView, topicData, position);
                break;
            // Ads use 30, the highest id in use, which is why getViewTypeCount returns 31.
            case 30: // 广告
                view = createAdView(convertView, newData, position);
                break;
            // Besides news ids with no case, this also catches id 0, which is returned for entries
            // of an unknown type. It reads newData, like the no-picture news case.
            default:
                view = createNoPicView(convertView, newData, position);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position at or past the end skips the type lookup and gets
        // BaseAdapter's default id.
        if (dataList != null && position < dataList.size()) {
            // getType() must be non-null because equals is called on it. The match against "news",
            // "post" and "topic" is case-sensitive.
            if (dataList.get(position).getType().equals("news")) {
                // A news row's view type is its modelstatus string parsed as an int, so the server
                // value must be numeric (non-numeric text throws NumberFormatException). It must
                // also be below getViewTypeCount. An id with no case in getView gets the
                // no-picture layout.
                return Integer.parseInt(dataList.get(position).getNewsData().getModelstatus());
            } else if (dataList.get(position).getType().equals("post")) {
                // Post rows take their id from the post's own type code and image count, in the
                // range 8 to 12.
                return getPostViewType(dataList.get(position).getPostData());
            } else if (dataList.get(position).getType().equals("topic")) {
                // Every topic entry gets the same fixed id, whatever its content.
                return 14;
            }
            // Any other type string falls back to BaseAdapter's default of 0. getView has no case
            // 0, so such a row gets the no-picture layout, which reads its news data.
            return super.getItemViewType(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Parses the post's type string as an int, so non-numeric text throws NumberFormatException.
     * Type 3 splits on image count: one image gives 8, two give 9, and any other count, zero
     * included, gives 10. Type 2 gives 12 and every other number gives 11. For example, type "3"
     * with four images returns 10, and type "5" returns 11. For type 3, getPostImages must be
     * non-null because its size is read directly.
     */
    private int getPostViewType(MultipleDynamicItem multipleDynamicItem) {
        switch (Integer.parseInt(multipleDynamicItem.getType())) {
            case 3:
                // The image list's size is read up to twice here; for three or more images both
                // tests fail and the else branch returns 10.
                if (multipleDynamicItem.getPostImages().size() == 1) {
                    return 8;
                } else if (multipleDynamicItem.getPostImages().size() == 2) {
                    return 9;
                } else {
                    return 10;
                }
            case 2:
                return 12;
            default:
                return 11;
        }
    }

    /**
     * ListView requires every id from getItemViewType to lie between 0 and count minus 1. The ids
     * in use are 0, the numeric news modelstatus values, 8 to 12, 14 and 30, and 31 covers all of
     * them up to 30. A new id of 31 or more needs this raised.
     */
    @Override
    public int getViewTypeCount() {
        //帖子一图 8、帖子两图 9、帖子三图 10、帖子无图 11、帖子视频 12
        return 31;
    }

    /**
     * -1 matches no position because list positions start at 0. Until setSelectedPosition is
     * called, no row shows the read animation or the reading title color.
     */
    private int selectedPosition = -1;

    /**
     * Redraws every visible row. The newly selected row starts its read animation and reading
     * color, and the previously selected row, rebound as unselected, stops its animation and falls
     * back to the stored read flag. For example, selecting 3 and then 5 turns row 3 back to gray
     * or black.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    // 加载：社区帖子一图列表
    private View createPostOnePicView(View v, MultipleDynamicItem postData, final int position) {
        PostOnePicHolder holder = null;
        // A null view means no recycled view of this id is available, so the layout is inflated
        // and its children looked up once. Later binds of the same view reach them through the
        // tag.
        if (v == null) {
            holder = new PostOnePicHolder();
            // Inflating with a null parent drops the layout_ attributes on the layout's root
            // element.
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_onepic, null);
            // 以下：新闻加载通用响应区域
            holder.contentLayout = (LinearLayout) v.findViewById(R.id.linear_layout);
            holder.avatarView = (CircleImageView) v.findViewById(R.id.item_iv_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.item_tv);
            holder.imageView = (ImageView) v.findViewById(R.id.item_im_one);
            holder.userNameView = (TextView) v.findViewById(R.id.item_tv_username);
            holder.timeView = (TextView) v.findViewById(R.id.item_tv_time);
            holder.distanceView = (TextView) v.findViewById(R.id.item_tv_distance);

            holder.rightView = (TextView) v.findViewById(R.id.item_tv_right);
            holder.likeView = (TextView) v.findViewById(R.id.item_tv_like);
            holder.shareView = (ImageView) v.findViewById(R.id.item_iv_share);
            holder.commentCountView = (TextView) v.findViewById(R.id.item_tv_comment_count);
            // The holder is stored on the view, so this row skips the lookups above when it is
            // recycled.
            v.setTag(holder);
        } else {
            holder = (PostOnePicHolder) v.getTag();
        }

        if (postData != null && postData.getPostImages() != null && postData.getPostImages().size() > 0) {
            // The first post image is requested at the full screen width and a height of 200 dp,
            // with the dp value converted to pixels by ScreenUtils.dpToPx.
            ImageLoader2.getInstance().loadResized(context, holder.imageView,
                    postData.getPostImages().get(0),
                    ScreenUtils.getScreenWidth(context),
                    ScreenUtils.dpToPx(context, 200.0F),
                    R.mipmap.empty_photo_500250);
        }
        // Fields that every post layout shares are bound in one place, so a change here affects
        // all five post layouts.
        bindPostCommonViews(holder.avatarView, holder.userNameView, holder.timeView, holder.likeView,
                holder.contentView, holder.commentCountView, holder.rightView, holder.shareView, postData);
        return v;
    }

    /**
     * postData must be non-null because every view below is filled from it. Each click listener is
     * rebuilt with it on every bind, so a recycled row acts on the post it now shows rather than
     * the one it showed before.
     */
    private void bindPostCommonViews(final CircleImageView avatarView, final TextView userNameView, final TextView timeView,
                                     TextView likeView, final TextView contentView, final TextView commentCountView,
                                     TextView rightView, ImageView shareView, final MultipleDynamicItem postData) {
        // An avatar load starts only for a non-empty image URL.
        if (!TextUtils.isEmpty(postData.getUserimg())) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, avatarView, postData.getUserimg(),
                    R.mipmap.ic_discover_user_avatar);
        }

        // A fresh listener on each bind ties the avatar click to this row's post.
        avatarView.setOnClickListener(new UserHomeClickListener(this, postData));

        // The name is written only when the post has a non-empty username.
        if (!TextUtils.isEmpty(postData.getUsername())) {
            userNameView.setText(postData.getUsername());
        }
        // addtime is parsed by DateUtils.parseTimestamp and shown as yyyy-MM-dd. An empty or null
        // value clears the text, so a recycled row keeps no earlier date.
        if (!TextUtils.isEmpty(postData.getAddtime())) {
            timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(postData.getAddtime()), "yyyy-MM-dd"));
        } else {
            timeView.setText("");
        }

        // The praise count string is shown as it comes, and bindLikeIcon then picks the icon from
        // isPraise.
        likeView.setText(postData.getPraises());
        bindLikeIcon(likeView, postData.getIsPraise());

        // 点赞
        likeView.setOnClickListener(new PraiseClickListener(this, postData));

        // 内容展示
        setContentWithTopics(contentView, postData.getContent(), postData.getTopicData());

        // 评论人数显示
        if (!TextUtils.isEmpty(postData.getComments())) {
            // The comment count is written only when it is non-empty.
            commentCountView.setText(postData.getComments());
        }

        // 关注：显示状态
        bindFollowButton(rightView, postData.getIsFocus(), postData);

        // 分享点击回调
        shareView.setOnClickListener(new ShareDialogClickListener(this, postData));
    }

    /**
     * Content longer than 100 characters is cut to its first 100 and then "..." is added, so a
     * 150-character text shows 103 characters. Topic spans are searched in the cut text, so a
     * topic name that crosses position 100 gets no span. Null or empty content hides the view and
     * logs a line.
     */
    private void setContentWithTopics(TextView contentView, String content, List<TopicBean> topicDatas) {
        if (content != null && content.length() > 0) {
            contentView.setVisibility(View.VISIBLE);
            if (content.length() > 100) {
                // "..." is appended after the spans are set, so it carries none of them.
                contentView.setText(highlightTopics(content.substring(0, 100), topicDatas).append("..."));
            } else {
                contentView.setText(highlightTopics(content, topicDatas));
            }
        } else {
            // GONE rather than INVISIBLE, so an empty post takes no room for the text.
            contentView.setVisibility(View.GONE);
            Logger.info("MainNewListAdapter", "图文描述为空哟");
        }
    }

    /**
     * Builds a SpannableStringBuilder that holds only content, so every index into content is also
     * an index into the builder. For each topic, every non-overlapping occurrence of its name gets
     * a TopicClickableSpan carrying that topic's id, and the search resumes just past each match.
     * For example, content "#a# and #a#" with topic name "#a#" gets spans from 0 to 3 and from 8
     * to 11. Spans of different topics may overlap.
     */
    private SpannableStringBuilder highlightTopics(String content, List<TopicBean> topicDatas) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            ssb.append(content);
            // A null or empty topic list leaves the plain text without spans.
            if (topicDatas != null && topicDatas.size() > 0) {
                for (TopicBean topicDataBean : topicDatas) {
                    String name = topicDataBean.getName();
                    String id = topicDataBean.getId();
                    // The contains check skips topics whose names never occur, before the index
                    // loop runs.
                    if (content.contains(name)) {
                        int start = 0;
                        while (true) {
                            int index = content.indexOf(name, start);
                            if (index == -1) {
                                break;
                            } else {
                                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of
                                // the name out of the span.
                                ssb.setSpan(new TopicClickableSpan(this, id), index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Moving start past the whole match keeps occurrences from
                                // overlapping; for "aaaa" with name "aa", the spans are 0 to 2 and
                                // 2 to 4.
                                start = index + name.length();
                            }
                        }
                    }
                }
            }
        } else {
            // Null or empty content produces an empty builder, and this warning is its only other
            // effect.
            Logger.warn("MainNewListAdapter", "title为空");
            ssb.append("");
        }
        return ssb;
    }

    /**
     * 关注：状态显示
     */
    private void bindFollowButton(TextView rightView, final String focusStatus, MultipleDynamicItem postData) {
        if (!TextUtils.isEmpty(focusStatus) && focusStatus.equals("1")) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText("已关注");
            rightView.setTextColor(context.getResources().getColor(R.color.text_gray));
            rightView.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
        } else if (!TextUtils.isEmpty(focusStatus) && focusStatus.equals("0")) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText("+关注");
            rightView.setTextColor(context.getResources().getColor(R.color.orange));
            rightView.setBackgroundResource(R.drawable.shape_corner_orange);
        } else {
            // 无关注状态则不显示
            rightView.setVisibility(View.GONE);
        }
        // The listener is set in all three cases and keeps the status string from this bind, so
        // after the follow state changes the row must be rebound for the listener to get the new
        // value.
        rightView.setOnClickListener(new FollowToggleListener(this, focusStatus, postData));
    }


    /**
     * 设置点赞图标样式
     */
    private void bindLikeIcon(TextView likeView, String isPraise) {
        // "1".equals also handles a null isPraise, which takes the second branch like any other
        // value. Each branch loads its drawable and places it to the left of the count text.
        if ("1".equals(isPraise)) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_discovery_like_unselect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);// 设置左图标
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_discovery_like_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    // 加载：帖子视频列表
    private View createPostVideoView(View v, final MultipleDynamicItem postData, final int position) {
        PostVideoHolder holder = null;
        if (v == null) {
            holder = new PostVideoHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_video, null);
            // 以下：新闻加载通用响应区域
            holder.contentLayout = (LinearLayout) v.findViewById(R.id.linear_layout);
            holder.avatarView = (CircleImageView) v.findViewById(R.id.item_iv_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.item_tv);
            holder.imageView = (ImageView) v.findViewById(R.id.item_im_one);
            holder.userNameView = (TextView) v.findViewById(R.id.item_tv_username);
            holder.timeView = (TextView) v.findViewById(R.id.item_tv_time);
            holder.distanceView = (TextView) v.findViewById(R.id.item_tv_distance);

            holder.rightView = (TextView) v.findViewById(R.id.item_tv_right);
            holder.likeView = (TextView) v.findViewById(R.id.item_tv_like);
            holder.shareView = (ImageView) v.findViewById(R.id.item_iv_share);
            holder.commentCountView = (TextView) v.findViewById(R.id.item_tv_comment_count);
            holder.videoFrame = (FrameLayout) v.findViewById(R.id.item_video_frame);
            v.setTag(holder);
        } else {
            holder = (PostVideoHolder) v.getTag();
        }
        // Unlike the one-picture post, postData is not null-checked here; the shared binder reads
        // it anyway.
        if (postData.getPostImages() != null && postData.getPostImages().size() > 0) {
            ImageLoader2.getInstance().loadResized(context, holder.imageView,
                    postData.getPostImages().get(0),
                    ScreenUtils.getScreenWidth(context),
                    ScreenUtils.dpToPx(context, 200.0F),
                    R.mipmap.empty_photo_500250);
        }

        // The listener is reassigned on every bind, so a recycled frame passes on the post it now
        // shows.
        holder.videoFrame.setOnClickListener(new VideoPlayClickListener(this, postData));
        bindPostCommonViews(holder.avatarView, holder.userNameView, holder.timeView, holder.likeView,
                holder.contentView, holder.commentCountView, holder.rightView, holder.shareView, postData);
        return v;
    }

    // 加载：新闻话题列表
    private View createTopicView(View v, TopicBean topicBean, final int position) {
        TopicHolder holder = null;
        if (v == null) {
            holder = new TopicHolder();
            // Uses the same layout as the one-picture post, and only the holder class and the view
            // id differ.
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_onepic, null);
            // 以下：新闻加载通用响应区域
            holder.contentLayout = (LinearLayout) v.findViewById(R.id.linear_layout);
            holder.avatarView = (CircleImageView) v.findViewById(R.id.item_iv_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.item_tv);
            holder.imageView = (ImageView) v.findViewById(R.id.item_im_one);
            holder.userNameView = (TextView) v.findViewById(R.id.item_tv_username);
            holder.timeView = (TextView) v.findViewById(R.id.item_tv_time);
            holder.distanceView = (TextView) v.findViewById(R.id.item_tv_distance);

            holder.rightView = (TextView) v.findViewById(R.id.item_tv_right);
            holder.likeView = (TextView) v.findViewById(R.id.item_tv_like);
            holder.shareView = (ImageView) v.findViewById(R.id.item_iv_share);
            holder.commentCountView = (TextView) v.findViewById(R.id.item_tv_comment_count);
            v.setTag(holder);
        } else {
            holder = (TopicHolder) v.getTag();
        }
        return v;
    }

    // 加载：帖子两张图列表
    private View createPostTwoPicView(View v, final MultipleDynamicItem postData, final int position) {
        // getPostViewType sends only type-3 posts with exactly two images here, which is why index
        // 1 is read after checking only that the list is non-empty.
        PostTwoPicHolder holder = null;
        if (v == null) {
            holder = new PostTwoPicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_twopic, null);
            // 以下：新闻加载通用响应区域
            holder.contentLayout = (LinearLayout) v.findViewById(R.id.linear_layout);
            holder.avatarView = (CircleImageView) v.findViewById(R.id.item_iv_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.item_tv);
            holder.imageOne = (ImageView) v.findViewById(R.id.item_im_one);
            holder.imageTwo = (ImageView) v.findViewById(R.id.item_im_two);
            holder.userNameView = (TextView) v.findViewById(R.id.item_tv_username);
            holder.timeView = (TextView) v.findViewById(R.id.item_tv_time);
            holder.distanceView = (TextView) v.findViewById(R.id.item_tv_distance);

            holder.rightView = (TextView) v.findViewById(R.id.item_tv_right);
            holder.likeView = (TextView) v.findViewById(R.id.item_tv_like);
            holder.shareView = (ImageView) v.findViewById(R.id.item_iv_share);
            holder.commentCountView = (TextView) v.findViewById(R.id.item_tv_comment_count);
            v.setTag(holder);
        } else {
            holder = (PostTwoPicHolder) v.getTag();
        }
        if (postData.getPostImages() != null && postData.getPostImages().size() > 0) {
            // Each of the two images is requested as a square half the screen wide; on a
            // 1080-pixel screen, that is 540 by 540.
            ImageLoader2.getInstance().loadResized(context, holder.imageOne,
                    postData.getPostImages().get(0),
                    ScreenUtils.getScreenWidth(context) / 2,
                    ScreenUtils.getScreenWidth(context) / 2,
                    R.mipmap.empty_photo_500250);
            ImageLoader2.getInstance().loadResized(context, holder.imageTwo,
                    postData.getPostImages().get(1),
                    ScreenUtils.getScreenWidth(context) / 2,
                    ScreenUtils.getScreenWidth(context) / 2,
                    R.mipmap.empty_photo_500250);
        }
        bindPostCommonViews(holder.avatarView, holder.userNameView, holder.timeView, holder.likeView,
                holder.contentView, holder.commentCountView, holder.rightView, holder.shareView, postData);
        return v;
    }

    // 加载：帖子三张图列表
    private View createPostThreePicView(View v, final MultipleDynamicItem postData, final int position) {
        // Each of the three slots is requested as a square a third of the screen wide; on a
        // 1080-pixel screen, that is 360 by 360.
        PostThreePicHolder holder = null;
        if (v == null) {
            holder = new PostThreePicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_threepic, null);
            // 以下：新闻加载通用响应区域
            holder.contentLayout = (LinearLayout) v.findViewById(R.id.linear_layout);
            holder.avatarView = (CircleImageView) v.findViewById(R.id.item_iv_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.item_tv);
            holder.imageOne = (ImageView) v.findViewById(R.id.item_im_one);
            holder.imageTwo = (ImageView) v.findViewById(R.id.item_im_two);
            holder.imageThree = (ImageView) v.findViewById(R.id.item_im_three);
            holder.userNameView = (TextView) v.findViewById(R.id.item_tv_username);
            holder.timeView = (TextView) v.findViewById(R.id.item_tv_time);
            holder.distanceView = (TextView) v.findViewById(R.id.item_tv_distance);

            holder.rightView = (TextView) v.findViewById(R.id.item_tv_right);
            holder.likeView = (TextView) v.findViewById(R.id.item_tv_like);
            holder.shareView = (ImageView) v.findViewById(R.id.item_iv_share);
            holder.commentCountView = (TextView) v.findViewById(R.id.item_tv_comment_count);
            v.setTag(holder);
        } else {
            holder = (PostThreePicHolder) v.getTag();
        }
        if (postData.getPostImages() != null && postData.getPostImages().size() > 0) {
            // Routing sends a post here with zero images or with three or more. Zero shows the
            // placeholder in all three slots, and three or more fill only the first three slots, so
            // extra images are not shown.
            ImageLoader2.getInstance().loadResized(context, holder.imageOne,
                    postData.getPostImages().get(0),
                    ScreenUtils.getScreenWidth(context) / 3,
                    ScreenUtils.getScreenWidth(context) / 3,
                    R.mipmap.empty_photo_500250);
            ImageLoader2.getInstance().loadResized(context, holder.imageTwo,
                    postData.getPostImages().get(1),
                    ScreenUtils.getScreenWidth(context) / 3,
                    ScreenUtils.getScreenWidth(context) / 3,
                    R.mipmap.empty_photo_500250);
            ImageLoader2.getInstance().loadResized(context, holder.imageThree,
                    postData.getPostImages().get(2),
                    ScreenUtils.getScreenWidth(context) / 3,
                    ScreenUtils.getScreenWidth(context) / 3,
                    R.mipmap.empty_photo_500250);
        } else {
            // Setting the same picture on all three slots means a recycled row shows none of its
            // previous post's images.
            holder.imageOne.setImageResource(R.mipmap.empty_photo_500250);
            holder.imageTwo.setImageResource(R.mipmap.empty_photo_500250);
            holder.imageThree.setImageResource(R.mipmap.empty_photo_500250);
        }
        bindPostCommonViews(holder.avatarView, holder.userNameView, holder.timeView, holder.likeView,
                holder.contentView, holder.commentCountView, holder.rightView, holder.shareView, postData);
        return v;
    }

    private View createPostNoPicView(View v, final MultipleDynamicItem postData, final int position) {
        // A post without images binds only the shared fields, and its layout has no image view.
        PostNoPicHolder holder = null;
        if (v == null) {
            holder = new PostNoPicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_nopic, null);
            // 以下：新闻加载通用响应区域
            holder.contentLayout = (LinearLayout) v.findViewById(R.id.linear_layout);
            holder.avatarView = (CircleImageView) v.findViewById(R.id.item_iv_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.item_tv);
            holder.userNameView = (TextView) v.findViewById(R.id.item_tv_username);
            holder.timeView = (TextView) v.findViewById(R.id.item_tv_time);
            holder.distanceView = (TextView) v.findViewById(R.id.item_tv_distance);

            holder.rightView = (TextView) v.findViewById(R.id.item_tv_right);
            holder.likeView = (TextView) v.findViewById(R.id.item_tv_like);
            holder.shareView = (ImageView) v.findViewById(R.id.item_iv_share);
            holder.commentCountView = (TextView) v.findViewById(R.id.item_tv_comment_count);
            v.setTag(holder);
        } else {
            holder = (PostNoPicHolder) v.getTag();
        }
        bindPostCommonViews(holder.avatarView, holder.userNameView, holder.timeView, holder.likeView,
                holder.contentView, holder.commentCountView, holder.rightView, holder.shareView, postData);
        return v;
    }

    private View createOnePicView(View v, final PostFirst newData, final int position) {
        // Binds a single-picture news row. A non-empty typestatus shows as a label and is hidden
        // otherwise. The title color and read animation follow the selection and read-flag rules
        // below, and the first picture URL goes through UrlUtil.insertPathSegment with "/5_3_"
        // before loading.
        OnePicHolder holder = null;
        if (v == null) {
            holder = new OnePicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_onepic, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.imageView = (ImageView) v.findViewById(R.id.new_image_one);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.deleteView = (TextView) v.findViewById(R.id.new_delete);

            // 已阅
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (OnePicHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            // The selected row shows the reading color and starts the read animation, whatever its
            // stored read flag is.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
        } else {
            // stopReadAnimation runs on every unselected bind, so a recycled view that showed the
            // selected row stops animating.
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                // A stored "1" under this news id in the new_readed_name preference marks the item
                // read and grays its title; any other value gives a black title.
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }

        /**
         * 少于五条不显示
         */
        if (!TextUtils.isEmpty(newData.getPl_counts()) && Integer.parseInt(newData.getPl_counts()) < 5) {
            // A count that parses below 5 hides the view. An empty count skips the parse and stays
            // visible, showing only 评. For example, "3" hides the view and "12" shows 12评.
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }
        holder.readCountView.setText(newData.getPl_counts() + "评");
        if (!TextUtils.isEmpty(newData.getAddtime())) {
            holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));
        } else {
            holder.timeView.setText("");
        }
        // The holder's image view is null-checked in case the inflated layout lacks new_image_one.
        if (holder.imageView != null && newData.getImglist() != null && newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageView,
                    UrlUtil.insertPathSegment(newData.getImglist().get(0), "/5_3_"), R.mipmap.empty_photo);
        }
        // The delete view's listener receives the row view, the news item and its position. It is
        // rebuilt on each bind, so the position matches this row.
        holder.deleteView.setOnClickListener(new PostFirstHeaderClickListener(this, v, newData, position));
        return v;
    }


    private View createLargePicView(View v, final PostFirst newData, final int position) {
        // A large single-picture news row. It differs from createOnePicView in the "/2_1_" path
        // segment, the wider placeholder picture and PostFirstFooterClickListener on the delete
        // view.
        LargePicHolder holder = null;
        if (v == null) {
            holder = new LargePicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_largepic, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.imageView = (ImageView) v.findViewById(R.id.new_image_one);
            holder.deleteView = (TextView) v.findViewById(R.id.new_delete);

            // 已阅
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (LargePicHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        // Pl_counts must hold an integer string, because it is parsed directly and parsing null or
        // empty text throws NumberFormatException. A count below 5 hides the view.
        if (Integer.parseInt(newData.getPl_counts()) < 5) {
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }
        holder.readCountView.setText(newData.getPl_counts() + "评");
        // addtime goes straight to DateUtils.parseTimestamp here, with no branch for empty text.
        holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));
        if (holder.imageView != null && newData.getImglist() != null && newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageView,
                    UrlUtil.insertPathSegment(newData.getImglist().get(0), "/2_1_"), R.mipmap.empty_photo_500250);
        }
        holder.deleteView.setOnClickListener(new PostFirstFooterClickListener(this, v, newData, position));
        return v;
    }


    private View createThreePicView(View v, final PostFirst newData, final int position) {
        // A three-picture news row. It shares its title, label, read and count handling with the
        // other news rows, and fills three slots from the picture list.
        ThreePicHolder holder = null;
        if (v == null) {
            holder = new ThreePicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_threepic, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.imageOne = (ImageView) v.findViewById(R.id.news_image_one);
            holder.imageTwo = (ImageView) v.findViewById(R.id.news_image_two);
            holder.imageThree = (ImageView) v.findViewById(R.id.news_image_three);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.deleteView = (TextView) v.findViewById(R.id.new_delete);

            // 已阅
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (ThreePicHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }

        if (Integer.parseInt(newData.getPl_counts()) < 5) {
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }

        holder.readCountView.setText(newData.getPl_counts() + "评");
        holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));
        // Slot i loads picture i when the list has more than i entries and gets empty_photo
        // otherwise, so two pictures fill slots one and two and leave the third as empty_photo.
        // Setting it also replaces a picture left by the row's previous use.
        if (holder.imageOne != null && newData.getImglist() != null && newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageOne,
                    UrlUtil.insertPathSegment(newData.getImglist().get(0), "/5_3_"),
                    R.mipmap.empty_photo);
        } else if (holder.imageOne != null) {
            holder.imageOne.setImageResource(R.mipmap.empty_photo);
        }
        if (holder.imageTwo != null && newData.getImglist() != null && newData.getImglist().size() > 1) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageTwo,
                    UrlUtil.insertPathSegment(newData.getImglist().get(1), "/5_3_"),
                    R.mipmap.empty_photo);
        } else if (holder.imageTwo != null) {
            holder.imageTwo.setImageResource(R.mipmap.empty_photo);
        }
        if (holder.imageThree != null && newData.getImglist() != null && newData.getImglist().size() > 2) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageThree,
                    UrlUtil.insertPathSegment(newData.getImglist().get(2), "/5_3_"),
                    R.mipmap.empty_photo);
        } else if (holder.imageThree != null) {
            holder.imageThree.setImageResource(R.mipmap.empty_photo);
        }
        // The delete view here gets PostCommentClickListener, with the same row view, item and
        // position as the other news layouts pass.
        holder.deleteView.setOnClickListener(new PostCommentClickListener(this, v, newData, position));
        return v;
    }


    private View createNoPicView(View v, final PostFirst newData, final int position) {
        // Also the layout for view id 0 and for news ids with no case in getView. It reads only
        // the title, typestatus, id, Pl_counts and addtime, and it has no picture.
        NoPicHolder holder = null;
        if (v == null) {
            holder = new NoPicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_nopic, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.deleteView = (TextView) v.findViewById(R.id.new_delete);

            // 已阅
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (NoPicHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        if (Integer.parseInt(newData.getPl_counts()) < 5) {
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }
        holder.readCountView.setText(newData.getPl_counts() + "评");
        holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));
        // The delete view here gets PostPraiseClickListener, rebuilt on each bind with this row's
        // view, data and position.
        holder.deleteView.setOnClickListener(new PostPraiseClickListener(this, v, newData, position));
        return v;
    }

    /**
     * Caches the child views of the no-picture post layout. Its fields are filled once when the
     * layout is inflated and read on every bind.
     */
    class PostNoPicHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView distanceView;
        private TextView rightView;
        private LinearLayout contentLayout;
        private CircleImageView avatarView;
        private TextView contentView;
        private TextView likeView;
        private ImageView shareView;
        private TextView commentCountView;
    }

    /**
     * Caches the three-picture post layout's children, including the three image slots that
     * createPostThreePicView fills.
     */
    class PostThreePicHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView distanceView;
        private TextView rightView;
        private LinearLayout contentLayout;
        private CircleImageView avatarView;
        private TextView contentView;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private TextView likeView;
        private ImageView shareView;
        private TextView commentCountView;
    }

    /**
     * Caches the two-picture post layout's children, including the two half-width image slots.
     */
    class PostTwoPicHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView distanceView;
        private TextView rightView;
        private LinearLayout contentLayout;
        private CircleImageView avatarView;
        private TextView contentView;
        private ImageView imageOne;
        private ImageView imageTwo;
        private TextView likeView;
        private ImageView shareView;
        private TextView commentCountView;

    }

    /**
     * Caches the video post layout's children. videoFrame is the view whose click goes to
     * VideoPlayClickListener.
     */
    class PostVideoHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView distanceView;
        private TextView rightView;
        private LinearLayout contentLayout;
        private CircleImageView avatarView;
        private TextView contentView;
        private ImageView imageView;
        private TextView likeView;
        private ImageView shareView;
        private TextView commentCountView;
        private FrameLayout videoFrame;
    }

    /**
     * Caches the one-picture post layout's children for topic rows, which are kept apart from id 8
     * rows by their own view id.
     */
    class TopicHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView distanceView;
        private TextView rightView;
        private LinearLayout contentLayout;
        private CircleImageView avatarView;
        private TextView contentView;
        private ImageView imageView;
        private TextView likeView;
        private ImageView shareView;
        private TextView commentCountView;
    }

    /**
     * Caches the one-picture post layout's children for id 8 rows.
     */
    class PostOnePicHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView distanceView;
        private TextView rightView;
        private LinearLayout contentLayout;
        private CircleImageView avatarView;
        private TextView contentView;
        private ImageView imageView;
        private TextView likeView;
        private ImageView shareView;
        private TextView commentCountView;
    }

    // 加载：新闻视频列表
    private View createVideoView(View v, final PostFirst newData, final int position) {
        // A video news row. The player is set up from videourl, its thumbnail comes from the first
        // picture, and the share, player and delete views each get their own listener.
        VideoHolder holder = null;
        if (v == null) {
            holder = new VideoHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_vedio, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.shareView = (ImageView) v.findViewById(R.id.new_share);
            holder.videoPlayer = (JCVideoPlayerStandard) v.findViewById(R.id.videoplayer);
            holder.deleteView = (TextView) v.findViewById(R.id.new_delete);

            // 已阅动画
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (VideoHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        // The share listener is rebuilt on each bind with this row's news item.
        holder.shareView.setOnClickListener(new PostShareClickListener(this, newData));
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        if (Integer.parseInt(newData.getPl_counts()) < 5) {
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }
        holder.readCountView.setText(newData.getPl_counts() + "评");
        holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));

        // setUp runs on every bind with the video URL, the constant 1 and an empty title, so a
        // recycled player is pointed at this row's video.
        holder.videoPlayer.setUp(newData.getVideourl(), 1, "");
        // getImglist must be non-null, because size() is called on it directly. The first picture,
        // with "/2_1_" inserted, becomes the player's thumbnail.
        if (newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.videoPlayer.thumbImageView,
                    UrlUtil.insertPathSegment(newData.getImglist().get(0), "/2_1_"),
                    R.mipmap.empty_photo_500250);
        }

        // A click on the player goes to PostDeleteClickListener and a click on the delete view
        // goes to VideoDislikeClickListener. Both are rebuilt on each bind.
        holder.videoPlayer.setOnClickListener(new PostDeleteClickListener(this, newData));
        holder.deleteView.setOnClickListener(new VideoDislikeClickListener(this, v, newData, position));
        return v;
    }

    // 加载：新闻直播列表
    private View createLivePicView(View v, final PostFirst newData, final int position) {
        // A live-broadcast news row with one picture. This layout has no delete view, and no click
        // listener is set here.
        LivePicHolder holder = null;
        if (v == null) {
            holder = new LivePicHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_livepic, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.liveTypeView = (TextView) v.findViewById(R.id.new_live_type);
            holder.liveCountView = (TextView) v.findViewById(R.id.new_live_count);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.imageView = (ImageView) v.findViewById(R.id.new_image_one);
            // 已阅动画
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (LivePicHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        // getCaststate must be non-null, because equals is called on it. "2" shows 直播回顾, "1" shows
        // 正在直播, and any other value shows 暂未开始.
        if (newData.getCaststate().equals("2")) {
            holder.liveTypeView.setText("直播回顾");
        } else if (newData.getCaststate().equals("1")) {
            holder.liveTypeView.setText("正在直播");
        } else {
            holder.liveTypeView.setText("暂未开始");
        }
        if (Integer.parseInt(newData.getPl_counts()) < 5) {
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }
        holder.readCountView.setText(newData.getPl_counts() + "评");
        holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));

        // The picture gets the "/5_2_" path segment and the empty_photo_500200 picture, unlike the
        // "/5_3_" and "/2_1_" segments of the other news rows.
        if (holder.imageView != null && newData.getImglist() != null && newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageView,
                    UrlUtil.insertPathSegment(newData.getImglist().get(0), "/5_2_"),
                    R.mipmap.empty_photo_500200);
        }


        return v;
    }

    // 加载：新闻直播视频列表
    private View createLiveVideoView(View v, final PostFirst newData, final int position) {
        // Inflates the same layout as the live-picture row, under its own id 7 and its own holder
        // class. The new_live_count view is stored as castCountView and filled with the
        // participant count.
        LiveVideoHolder holder = null;
        if (v == null) {
            holder = new LiveVideoHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_livepic, null);
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.readCountView = (TextView) v.findViewById(R.id.new_read_count);
            holder.typeStatusView = (TextView) v.findViewById(R.id.new_special);
            holder.liveTypeView = (TextView) v.findViewById(R.id.new_live_type);
            holder.castCountView = (TextView) v.findViewById(R.id.new_live_count);

            holder.timeView = (TextView) v.findViewById(R.id.new_push_time);
            holder.imageView = (ImageView) v.findViewById(R.id.new_image_one);

            // 已阅动画
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (LiveVideoHolder) v.getTag();
        }
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.typeStatusView.setVisibility(View.VISIBLE);
            holder.typeStatusView.setText(newData.getTypestatus());
        } else {
            holder.typeStatusView.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        // The same caststate mapping as the live-picture row, so getCaststate must be non-null
        // here too.
        if (newData.getCaststate().equals("2")) {
            holder.liveTypeView.setText("直播回顾");
        } else if (newData.getCaststate().equals("1")) {
            holder.liveTypeView.setText("正在直播");
        } else {
            holder.liveTypeView.setText("暂未开始");
        }
        // Shows the value DefaultValues.valueOrZero returns for castPersons, followed by 人参与.
        holder.castCountView.setText(DefaultValues.getInstance().valueOrZero(newData.getCastPersons()) + "人参与");
        if (Integer.parseInt(newData.getPl_counts()) < 5) {
            holder.readCountView.setVisibility(View.GONE);
        } else {
            holder.readCountView.setVisibility(View.VISIBLE);
        }
        holder.readCountView.setText(newData.getPl_counts() + "评");
        holder.timeView.setText(DateUtils.formatDate(DateUtils.parseTimestamp(newData.getAddtime()), "yyyy-MM-dd"));

        if (holder.imageView != null && newData.getImglist() != null && newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageView,
                    UrlUtil.insertPathSegment(newData.getImglist().get(0), "/5_2_"),
                    R.mipmap.empty_photo_500200);
        }

        return v;
    }

    // 加载：广告列表
    private View createAdView(View v, final PostFirst newData, final int position) {
        // An ad row. The title, read animation and read flag work as in the news rows, and there
        // is no comment count or date.
        AdHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_mainnew_ad, null);
            holder = new AdHolder();
            holder.titleView = (TextView) v.findViewById(R.id.new_title);
            holder.adLabel = (TextView) v.findViewById(R.id.new_ad);
            holder.imageView = (ImageView) v.findViewById(R.id.new_image_one);
            holder.deleteView = (TextView) v.findViewById(R.id.new_delete);

            // 已阅动画
            holder.readLayout = (LinearLayout) v.findViewById(R.id.read_linear);
            holder.readImage = (ImageView) v.findViewById(R.id.read_image);
            v.setTag(holder);
        } else {
            holder = (AdHolder) v.getTag();
        }
        // typestatus fills the ad label here rather than a status label, and the label is hidden
        // when typestatus is empty.
        if (!TextUtils.isEmpty(newData.getTypestatus())) {
            holder.adLabel.setVisibility(View.VISIBLE);
            holder.adLabel.setText(newData.getTypestatus());
        } else {
            holder.adLabel.setVisibility(View.GONE);
        }
        holder.titleView.setText(newData.getTitle());

        //判断当前位置是否是点击item
        if (position == selectedPosition) {
            //添加已阅动画
            holder.readLayout.setVisibility(View.VISIBLE);
            startReadAnimation(holder.readImage, R.anim.anim_news_read);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            holder.readLayout.setVisibility(View.GONE);
            stopReadAnimation(holder.readImage, R.anim.anim_news_read);
            //未选中，根据点击的item中记录的id值，判断是否点击后再变为浏览后的灰色
            if (AppUtils.getPreference(context, "new_readed_name", newData.getId())
                    .equals("1")) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        // The picture URL is loaded unchanged, with no path segment inserted, unlike the news
        // layouts.
        if (holder.imageView != null && newData.getImglist() != null && newData.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.imageView,
                    newData.getImglist().get(0), R.mipmap.empty_photo_500250);
        }
        return v;
    }

    /**
     * castCountView refers to new_live_count, the same view id that LivePicHolder stores as
     * liveCountView.
     */
    class LiveVideoHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView castCountView;
        TextView typeStatusView = null;
        TextView liveTypeView;
        TextView timeView = null;
        ImageView imageView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /**
     * Caches the live-picture layout's children for id 6 rows.
     */
    class LivePicHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView liveTypeView = null;
        TextView liveCountView = null;
        TextView typeStatusView = null;
        TextView timeView = null;
        LinearLayout readLayout;
        ImageView readImage;
        ImageView imageView;
    }

    /**
     * videoPlayer's thumbImageView receives the cover picture in createVideoView.
     */
    class VideoHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView typeStatusView = null;
        TextView timeView = null;
        JCVideoPlayerStandard videoPlayer;
        ImageView shareView;
        TextView deleteView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /**
     * Caches the no-picture news layout, which serves id 4, id 0 and unmatched news ids.
     */
    class NoPicHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView typeStatusView = null;
        TextView timeView = null;
        TextView deleteView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /**
     * The three image fields are null-checked before each load in createThreePicView.
     */
    class ThreePicHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView typeStatusView = null;
        TextView timeView = null;
        ImageView imageOne, imageTwo, imageThree;
        TextView deleteView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /**
     * Caches the large-picture news layout's children.
     */
    class LargePicHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView typeStatusView = null;
        TextView timeView = null;
        ImageView imageView;
        TextView deleteView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /**
     * Caches the single-picture news layout's children.
     */
    class OnePicHolder {
        TextView titleView = null;
        TextView readCountView = null;
        TextView typeStatusView = null;
        TextView timeView = null;
        ImageView imageView;
        TextView deleteView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /**
     * 新闻广告栏
     */
    class AdHolder {
        /**
         * adLabel shows typestatus for ad rows.
         */
        private TextView titleView, adLabel;
        private ImageView imageView;
        private TextView deleteView;
        LinearLayout readLayout;
        ImageView readImage;
    }

    /*=====================以下：动画加载方法=====================*/

    /**
     * 以下：已阅状态图标播放
     */
    private void startReadAnimation(ImageView view, int anim) {
        if (view != null) {
            view.setImageResource(anim);
            AnimationDrawable ad = (AnimationDrawable) view.getDrawable();
            ad.start();
        }
    }

    /**
     * Performs the same lookup and cast as startReadAnimation, then stops the drawable, so a row
     * that is rebound after being selected no longer runs the frames.
     */
    private void stopReadAnimation(ImageView view, int anim) {
        if (view != null) {
            view.setImageResource(anim);
            AnimationDrawable ad = (AnimationDrawable) view.getDrawable();
            ad.stop();
        }
    }

    /**
     * 以下：图文类新闻响应接口
     */
    public interface NewsItemListener {
        /**
         * Receives a news row's view, its data and its list position, the same three values that
         * the news rows' delete listeners are built with.
         */
        void onNewsItemAction(View parentView, PostFirst newData, int position);
    }

    /**
     * Null until setNewsItemListener is called; only one listener is kept.
     */
    NewsItemListener newsItemListener;

    /**
     * 以下：通用事件监听器（点击事件传递）
     */
    public interface PostActionListener {

        void onPostItemClicked(MultipleDynamicItem dynamicItem);

        void onTopicClicked(MultipleDynamicItem dynamicItem, String topicId);

        void onNewsShareClicked(PostFirst firstBean);

        void onNewsDeleteClicked(PostFirst firstBean);
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void setActionListener(PostActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Null until setActionListener is called.
     */
    PostActionListener actionListener;

    /**
     * Replaces any earlier news listener; passing null clears it.
     */
    public void setNewsItemListener(NewsItemListener newsItemListener) {
        this.newsItemListener = newsItemListener;
    }
}
