/*
 * Binds one comment per row in a comment-detail list. Each CommentData fills the avatar, username,
 * relative time and text of its row, and the row's right-side text view becomes a delete action
 * only for comments flagged as deletable. Reply comments get the replied-to name folded into the
 * text through a format string. The brief-comment widget in the shared layout is hidden on every
 * bind.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.widget.BriefCommentView;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;

import java.util.Date;

/**
 * 点击评论适配器
 */

public class CommentAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {
    public CommentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // mContext is the base adapter's inherited field; assigning it here lets convert read
        // string resources and pass a context to the image loader.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData data) {
        String username = data.getUsername();
        String userimg = data.getUserimg();
        String addtime = data.getAddtime();
        String isDel = data.getIsDel();
        String content = data.getContent();
        String replyType = data.getReplyType();
        LinearLayout commentLayout = (LinearLayout) helper.getView(R.id.comment_layout);
        commentLayout.setBackgroundResource(R.color.bg_comment_detail);
        TextView tvComment = (TextView) helper.getView(R.id.tv_comment);
        // replyType为2时是回复，显示被回复人和内容
        if ("2".equals(replyType)) {
            String replyName = data.getReplyName();
            // An empty or null reply name falls back to the bare content instead of the reply
            // format.
            if (!TextUtils.isEmpty(replyName)) {
                tvComment.setText(String.format(mContext.getResources().getString(R.string.comment_detail_reply_content),
                        replyName, content));
            } else {
                tvComment.setText(content);
            }
        } else {
            tvComment.setText(content);
        }
        CircleImageView ivAvatar = (CircleImageView) helper.getView(R.id.iv_avatar);
        ImageLoader2.getInstance().loadWithPlaceholder(mContext, ivAvatar, userimg, R.mipmap.ic_discover_user_avatar);
        // Appending "000" multiplies the timestamp string by 1000, turning seconds into the
        // milliseconds Date expects: "1500000000" becomes 1500000000000. An empty addtime yields
        // "000", the epoch; a non-numeric one makes Long.valueOf throw NumberFormatException.
        helper.setText(R.id.tv_time, DateUtils.formatRelativeTime(new Date(Long.valueOf(addtime + "000"))))
                .setText(R.id.tv_username, username);
        TextView tvDelete = (TextView) helper.getView(R.id.tv_right_one);
        // Rows are recycled, so visibility is set in every branch; otherwise a delete action shown
        // for one comment would linger on a reused row.
        if (!TextUtils.isEmpty(isDel)) {
            if ("1".equals(isDel)) {
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setText(mContext.getResources().getString(R.string.comment_delete));
                // Registers the view for the adapter's child-click callback so the owner can
                // handle the delete.
                helper.addOnClickListener(R.id.tv_right_one);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        BriefCommentView briefCommentView = (BriefCommentView) helper.getView(R.id.brief_comment);
        briefCommentView.setVisibility(View.GONE);
    }
}
