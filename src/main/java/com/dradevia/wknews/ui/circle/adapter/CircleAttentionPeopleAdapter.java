/*
 * Binds each CircleMember to a row with the username, an avatar loaded through ImageLoader2, a
 * follow button and a line about the member's newest post. convert fills the row and hands the
 * newest-post line to setNewMsg. Clicks on the button and the avatar are registered with the base
 * adapter, so the host receives them as child clicks.
 */
package com.dradevia.wknews.ui.circle.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.circle.bean.CircleMember;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.SpanBuilder;

import java.util.List;

public class CircleAttentionPeopleAdapter extends BaseQuickAdapter<CircleMember, BaseViewHolder> {

    private Context mContext;

    public CircleAttentionPeopleAdapter(Context context, int layoutResId, List<CircleMember> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleMember item) {
        if (item == null) return;
        String img = item.getImg();
        String isAttention = item.getIsAttention();
        String userName = item.getUsername();

        setNewMsg(helper,item);

        helper.setText(R.id.tv_user_name, userName)
                .addOnClickListener(R.id.tv_right)
                .addOnClickListener(R.id.iv_user_avatar);

        CircleImageView avatarCiv = (CircleImageView) helper.getView(R.id.iv_user_avatar);
        TextView rightTv = (TextView) helper.getView(R.id.tv_right);
        ImageLoader2.getInstance().load2(mContext, avatarCiv, img);

        // Here "1" selects the unfollowed "+关注" style, and any other value, null included, takes
        // the followed branch. Both branches set text, color and background, so a recycled row
        // never keeps another member's style.
        if ("1".equalsIgnoreCase(isAttention)) {   //未关注  （+ 关注）
            rightTv.setText("+关注");
            rightTv.setTextColor(mContext.getResources().getColor(R.color.orange));
            rightTv.setBackgroundResource(R.drawable.shape_corner_orange);
        } else {       //已关注  ( 已关注)
            rightTv.setText("已关注");
            rightTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            rightTv.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
        }
    }

    private void setNewMsg(BaseViewHolder helper, CircleMember item) {
        TextView newMsgTv = (TextView) helper.getView(R.id.tv_new);
        String newDescription = item.getNewX();
        String postType = item.getPostType();
        String postFlag = "";
        // Only post types "2" and "3" add a tag. Any other or null type leaves postFlag empty, so
        // only the description is shown.
        if ("2".equalsIgnoreCase(postType)) {
            postFlag = "[视频]";
        } else if ("3".equalsIgnoreCase(postType)) {
            postFlag = "[图片]";
        }

        // The tag follows the newX text with no space, e.g. "hi" with type "2" gives "hi[视频]". The
        // text_blue color is passed to SpanBuilder with the built text.
        newMsgTv.setText(SpanBuilder.of(newDescription).append(postFlag).foregroundColor(mContext.getResources().getColor(R.color.text_blue)).build());
    }
}
