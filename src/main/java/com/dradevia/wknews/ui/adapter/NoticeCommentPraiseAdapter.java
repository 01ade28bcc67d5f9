/*
 * Binds one notice row per NoticeDataBean, which is either a comment (1) or a like (2). The row
 * shows the sender's name, a relative time, the avatar, a post thumbnail, a video marker, the post
 * author and truncated post text. A closing line is worded according to the notice kind. Clicks on
 * the avatar, personal_info and tv_content are registered, so the host gets them through the
 * adapter's child-click callback.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;
import com.dradevia.wknews.util.DateUtils;

import java.util.Date;

public class NoticeCommentPraiseAdapter extends BaseQuickAdapter<NoticeCommentPraiseResult.NoticeDataBean, BaseViewHolder> {
    private Context context;

    public NoticeCommentPraiseAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeCommentPraiseResult.NoticeDataBean item){
        int commentOrPraise = item.getCommentOrPraise();//1评论 2赞
        String username = item.getUsername();
        String addtime = item.getAddtime();
        // addtime holds seconds. Appending "000" turns it into milliseconds, e.g. "1500000000"
        // becomes 1500000000000. Long.valueOf throws NumberFormatException on non-digits. A null
        // addtime is set as null text.
        if (addtime != null){
            // 秒级时间戳补成毫秒
            addtime = DateUtils.formatRelativeTime(new Date(Long.valueOf(addtime+"000")));
        }
        String userimg = item.getUserimg(); // 头像
        helper.setText(R.id.item_tv_username,username).
                setText(R.id.item_tv_time,addtime);

        ImageView imageView = (ImageView) helper.getView(R.id.info_iv_avatar);
        ImageLoader2.getInstance().loadWithPlaceholder(context, imageView, userimg, R.mipmap.ic_discover_user_avatar);

        TextView tvTarFixedText = (TextView) helper.getView(R.id.item_tv_right);

        ImageView imageView1 = (ImageView) helper.getView(R.id.iv_post_img);
        String logo = item.getLogo();
        ImageLoader2.getInstance().loadWithPlaceholder(context, imageView1, logo, R.mipmap.ic_discover_user_avatar);

        String type = item.getType();
        ImageView imageViewVideo = (ImageView) helper.getView(R.id.iv_video_start);
        //2视频
        if (type != null){
            if (!type.equals("2")){
                imageViewVideo.setVisibility(View.GONE);
            } else {
                imageViewVideo.setVisibility(View.VISIBLE);
            }
        }

        String postusername = item.getPostusername();
        String content = item.getContent();
        // Text longer than 18 characters is cut to its first 18 plus six dots, e.g. a 20-character
        // text becomes 24 characters.
        if (content.length()>18){
            content = String.format("%s%s", content.substring(0, 18),"......");
        }
        helper.setText(R.id.tv_post_user_name,postusername).
                setText(R.id.tv_post_describe,content).
                addOnClickListener(R.id.info_iv_avatar).addOnClickListener(R.id.personal_info)
                .addOnClickListener(R.id.tv_content);
        TextView tvShowDistance = (TextView) helper.getView(R.id.item_tv_distance);
        // The distance view is always hidden in this list.
        tvShowDistance.setVisibility(View.GONE);

        // For any value other than 1 or 2, neither branch runs, so the right text and tv_content
        // keep the recycled row's content.
        if (commentOrPraise == 1){
            tvTarFixedText.setVisibility(View.VISIBLE);
            tvTarFixedText.setText("回复");
            tvTarFixedText.setTextColor(context.getResources().getColor(R.color.orange));
            String replyType = item.getReplyType();//1回复帖子2回复评论
            String comments = item.getComments();
            String replyText = "";
            // A replyType other than "1" or "2" leaves an empty prefix, which gives " : " followed
            // by the comments.
            if (replyType.equals("1")){
                replyText = "回复了你的帖子";
            }else if (replyType.equals("2")){
                replyText = "回复了你的评论";
            }
            helper.setText(R.id.tv_content, String.format("%s : %s", replyText,comments));
        } else if (commentOrPraise == 2){
            tvTarFixedText.setVisibility(View.GONE);
            helper.setText(R.id.tv_content,"赞了这条消息");
        }
    }
}
