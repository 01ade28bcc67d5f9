/*
 * Binds NoticeDataBean rows: an avatar with a placeholder, a play icon chosen by type, the post
 * author, a shortened post text and the comment text. A checkbox mirrors getCollectEditStatus and
 * is shown only in edit mode. Clicks on the checkbox, comment_rel and tv_content are registered
 * with addOnClickListener, so BaseQuickAdapter passes them to its item-child click listener rather
 * than handling them here.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeCommentPraiseResult.NoticeDataBean, BaseViewHolder> {
    private boolean editMode;
    private Context context;

    /**
     * Only stores the flag. Rows change on their next bind, so the caller has to refresh the
     * adapter.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public NoticeAdapter(Context context, int layoutResId, List<NoticeCommentPraiseResult.NoticeDataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeCommentPraiseResult.NoticeDataBean item) {
        int commentOrPraise = item.getCommentOrPraise();

        ImageView imageView = helper.getView(R.id.iv_post_img);
        String logo = item.getLogo();
        ImageLoader2.getInstance().loadWithPlaceholder(mContext, imageView, logo, R.mipmap.ic_discover_user_avatar);
        // 非视频类型隐藏播放图标
        String type = item.getType();
        ImageView videoStartView = helper.getView(R.id.iv_video_start);
        // Only non-null types other than "2" hide the play icon. Type "2" shows it, and a null type
        // leaves its visibility as it was.
        if (type != null && !type.equals("2")) {
            videoStartView.setVisibility(View.GONE);
        } else if (type != null) {
            videoStartView.setVisibility(View.VISIBLE);
        }
        String postusername = item.getPostusername();
        String content = item.getContent();
        // getContent must be non-null. Text over 18 characters keeps its first 18 plus "......";
        // for example, 20 characters become 24.
        if (content.length() > 18) {
            String substring = content.substring(0, 18);
            content = String.format("%s%s", substring, "......");
        }
        helper.setText(R.id.tv_post_user_name, postusername)// 作者

                .setText(R.id.tv_post_describe, content);

        // getComments fills tv_content, and the shortened post text goes to tv_post_describe.
        helper.setText(R.id.tv_content, item.getComments());

        helper.addOnClickListener(R.id.chcekbox);
        helper.addOnClickListener(R.id.comment_rel);
        helper.addOnClickListener(R.id.tv_content);
        // The checked state is set on every bind, because a recycled checkbox keeps the last row's
        // state.
        if (item.getCollectEditStatus()) {
            ((CheckBox) helper.getView(R.id.chcekbox)).setChecked(true);
        } else {
            ((CheckBox) helper.getView(R.id.chcekbox)).setChecked(false);
        }

        // The checkbox shows only while editMode is true. Toggling editMode still needs a refresh,
        // as setEditMode notes.
        if (editMode) {
            helper.getView(R.id.chcekbox).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.chcekbox).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.chcekbox);
    }
}
