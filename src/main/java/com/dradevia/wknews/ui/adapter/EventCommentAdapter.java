/*
 * Binds one CommentData to a reply row. It loads the avatar with a placeholder and shows addtime
 * as relative time. The text is plain or reply-formatted depending on replyType, and the praise
 * icon and count come from isPraise and praises. Taps on the praise view and on the delete view go
 * to the adapter's item-child click listener, so the hosting screen handles both. The delete view
 * is registered only for rows with isDel "1".
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;

import java.util.Date;

/**
 * Reply rows of a post's or event's comment detail (EventCommentDetailActivity): avatar, name,
 * time, the reply with the replied user; tv_right_one shows the praise count and takes the praise
 * tap, tv_right_two is the delete of a reply the user may delete (isDel "1").
 */
public class EventCommentAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {

    /**
     * The one-argument super constructor takes only the layout, so the inherited mContext is set
     * here; convert reads resources and loads images through it.
     */
    public EventCommentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData data) {
        ImageLoader2.getInstance().loadWithPlaceholder(mContext, (CircleImageView) helper.getView(R.id.iv_avatar),
                data.getUserimg(), R.mipmap.ic_discover_user_avatar);
        // addtime is in seconds, and appending "000" turns it into milliseconds for Date, e.g.
        // "1500000000" becomes 1500000000000; a value that is not a digit string, null included,
        // makes Long.valueOf throw.
        helper.setText(R.id.tv_username, data.getUsername())
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(new Date(Long.valueOf(data.getAddtime() + "000"))));
        // replyType为2时是回复，显示被回复人和内容
        if ("2".equals(data.getReplyType())) {
            // The format string receives the replied user first and the content second, so
            // swapping the arguments swaps them in the text.
            helper.setText(R.id.tv_comment, String.format(mContext.getResources().getString(R.string.comment_detail_reply_content),
                    data.getReplyName(), data.getContent()));
        } else {
            helper.setText(R.id.tv_comment, data.getContent());
        }
        // isPraise "1" 可点赞, "2" 已点赞
        TextView tvPraise = helper.getView(R.id.tv_right_one);
        // Any isPraise other than "1", null included, shows the selected icon.
        Drawable drawable = mContext.getResources().getDrawable("1".equals(data.getIsPraise())
                ? R.mipmap.ic_discovery_like_unselect : R.mipmap.ic_discovery_like_select);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPraise.setCompoundDrawables(drawable, null, null, null);
        tvPraise.setText(data.getPraises());
        tvPraise.setVisibility(View.VISIBLE);
        // Praise taps reach the host through the adapter's item-child click listener, for every
        // row.
        helper.addOnClickListener(R.id.tv_right_one);
        TextView tvDelete = helper.getView(R.id.tv_right_two);
        if ("1".equals(data.getIsDel())) {
            tvDelete.setText(mContext.getResources().getString(R.string.comment_delete));
            tvDelete.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_right_two);
        } else {
            // Hidden explicitly because rows are recycled: a view shown for a deletable reply
            // would otherwise stay visible on a later row.
            tvDelete.setVisibility(View.GONE);
        }
    }
}
